/*
 * Receives security-check callbacks from the shield callbacks library and turns each into one
 * detected or not-detected flag plus an optional details string. Each callback type keeps its last
 * flag in its own AtomicInteger in the companion object, and updateState compares against it.
 * reportTampering then builds a small JSON payload but logs an AppTamperingDetected event, tagged
 * with the current game play session id, only when that flag changed. A check that keeps reporting
 * the same result is therefore logged once, until it flips.
 */
package com.netflix.nfgsdk.internal

import com.google.gson.JsonObject
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.AppTamperingDetected
import com.netflix.cl.model.game.mobile.AppTamperingType
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.StringDecoder
import java.util.concurrent.atomic.AtomicInteger
import no.promon.shield.callbacks.AdbStatusData
import no.promon.shield.callbacks.CallbackData
import no.promon.shield.callbacks.CallbackHandler
import no.promon.shield.callbacks.CallbackType
import no.promon.shield.callbacks.DebuggerData
import no.promon.shield.callbacks.DeveloperOptionsData
import no.promon.shield.callbacks.EmulatedInputData
import no.promon.shield.callbacks.EmulatorData
import no.promon.shield.callbacks.ExtendedObserver
import no.promon.shield.callbacks.FilesystemScanningData
import no.promon.shield.callbacks.FilesystemWatchingData
import no.promon.shield.callbacks.HookingFrameworksData
import no.promon.shield.callbacks.KeyboardData
import no.promon.shield.callbacks.NativeCodeHooksData
import no.promon.shield.callbacks.RepackagingData
import no.promon.shield.callbacks.RootingData
import no.promon.shield.callbacks.ScreenMirroringData
import no.promon.shield.callbacks.ScreenreaderData
import no.promon.shield.callbacks.TaskHijackingData
import no.promon.shield.callbacks.UntrustedSourceAppData
import no.promon.shield.callbacks.VirtualSpaceAppData

/**
 * Registered as the library's callback handler, so the library calls handleCallback rather than
 * code in this program.
 */
@CallbackHandler
class ExtendedObserverImplementation : ExtendedObserver {
    /**
     * Every branch follows the same order: cast, derive the flag, call updateState before
     * reportTampering (the changed bit must be known first), then report. A null callbackData
     * gives a null type and falls to the else branch, as do types not listed here.
     */
    override fun handleCallback(callbackData: CallbackData?) {
        when (callbackData?.callbackType) {
            CallbackType.ADB_STATUS -> {
                // The cast relies on each CallbackType arriving with its matching data class; a
                // mismatch would throw ClassCastException here.
                callbackData as AdbStatusData
                val isAdbActive = callbackData.isAdbActive
                // The first callback of a type always counts as changed, because the holder starts
                // at -1.
                val isStateChanged = updateState(isAdbActive, adbActiveState)
                reportTampering(isAdbActive, AppTamperingType.adbStatus, isStateChanged, "")
            }
            CallbackType.DEBUGGER -> {
                callbackData as DebuggerData
                val isRunningUnderDebugger = callbackData.isRunningUnderDebugger
                val isStateChanged = updateState(isRunningUnderDebugger, debuggerState)
                reportTampering(isRunningUnderDebugger, AppTamperingType.debugger, isStateChanged, "")
            }
            CallbackType.DEVELOPER_OPTIONS -> {
                callbackData as DeveloperOptionsData
                val isDeveloperOptionsEnabled = callbackData.isDeveloperOptionsEnabled
                val isStateChanged = updateState(isDeveloperOptionsEnabled, developerOptionsState)
                reportTampering(isDeveloperOptionsEnabled, AppTamperingType.developerOptions, isStateChanged, "")
            }
            CallbackType.EMULATED_INPUT -> {
                callbackData as EmulatedInputData
                val isInputEmulated = callbackData.isInputEmulated
                val isStateChanged = updateState(isInputEmulated, emulatedInputState)
                reportTampering(isInputEmulated, AppTamperingType.emulatedInput, isStateChanged, "")
            }
            CallbackType.EMULATOR -> {
                callbackData as EmulatorData
                val isRunningOnEmulator = callbackData.isRunningOnEmulator
                val isStateChanged = updateState(isRunningOnEmulator, emulatorState)
                reportTampering(isRunningOnEmulator, AppTamperingType.emulator, isStateChanged, "")
            }
            CallbackType.FILESYSTEM_SCANNING -> {
                callbackData as FilesystemScanningData
                val isSuspiciousFileDetected = callbackData.isSuspiciousFileDetected
                val isStateChanged = updateState(isSuspiciousFileDetected, filesystemScanningState)
                // The details are built from the two flags independently of
                // isSuspiciousFileDetected, so they may be empty even when a suspicious file is
                // reported. With both flags set, both decoded labels are concatenated in this
                // order.
                var details = ""
                if (callbackData.isSuidOrSgidDetected) {
                    details += StringDecoder.decode("")
                }
                if (callbackData.isSuDetected) {
                    details += StringDecoder.decode("")
                }
                reportTampering(isSuspiciousFileDetected, AppTamperingType.filesystemScanning, isStateChanged, details)
            }
            CallbackType.FILESYSTEM_WATCHING -> {
                callbackData as FilesystemWatchingData
                // Unlike scanning, watching has no single detected flag; either the SUID/SGID flag
                // or the su flag counts as a detection.
                val isSuspiciousFileDetected = callbackData.isSuidOrSgidDetected || callbackData.isSuDetected
                val isStateChanged = updateState(isSuspiciousFileDetected, filesystemWatchingState)
                // The file name is only attached while a detection is active, so a change back to
                // not detected is reported with no details key.
                val details = if (isSuspiciousFileDetected) {
                    StringBuilder(StringDecoder.decode("")).append(callbackData.suspiciousFileName).toString()
                } else {
                    ""
                }
                reportTampering(isSuspiciousFileDetected, AppTamperingType.filesystemWatching, isStateChanged, details)
            }
            CallbackType.HOOKING_FRAMEWORKS -> {
                callbackData as HookingFrameworksData
                val areHookingFrameworksPresent = callbackData.areHookingFrameworksPresent()
                val isStateChanged = updateState(areHookingFrameworksPresent, hookingFrameworksState)
                reportTampering(areHookingFrameworksPresent, AppTamperingType.hookingFrameworks, isStateChanged, "")
            }
            CallbackType.KEYBOARD -> {
                callbackData as KeyboardData
                val isKeyboardUntrusted = callbackData.isKeyboardUntrusted
                val isStateChanged = updateState(isKeyboardUntrusted, keyboardState)
                // The keyboard package name is sent whether or not the keyboard is untrusted.
                val details = callbackData.keyboardPackageName
                reportTampering(isKeyboardUntrusted, AppTamperingType.keyboard, isStateChanged, details)
            }
            CallbackType.NATIVE_CODE_HOOKS -> {
                callbackData as NativeCodeHooksData
                val hasNativeCodeHook = callbackData.areNativeCodeHooksPresent()
                val isStateChanged = updateState(hasNativeCodeHook, nativeCodeHooksState)
                reportTampering(callbackData.areNativeCodeHooksPresent(), AppTamperingType.nativeCodeHooks, isStateChanged, "")
            }
            CallbackType.REPACKAGING -> {
                callbackData as RepackagingData
                val isRepackaged = callbackData.isRepackaged
                val isStateChanged = updateState(isRepackaged, repackagingState)
                reportTampering(isRepackaged, AppTamperingType.repackaging, isStateChanged, "")
            }
            CallbackType.ROOTING -> {
                callbackData as RootingData
                // Rooting counts as detected if the device is certainly rooted or the probability
                // is strictly above 50. For example, a probability of 50 alone gives false, while
                // 51 gives true; the raw probability is appended to the details in both cases.
                val isRooted = callbackData.isDeviceCertainlyRooted || callbackData.rootingProbability > 50
                val isStateChanged = updateState(isRooted, rootingState)
                reportTampering(
                    isRooted,
                    AppTamperingType.rooting,
                    isStateChanged,
                    StringBuilder(StringDecoder.decode("")).append(callbackData.rootingProbability).toString()
                )
            }
            CallbackType.SCREEN_MIRRORING -> {
                callbackData as ScreenMirroringData
                val isScreenMirroringDetected = callbackData.isScreenMirroringDetected
                val isStateChanged = updateState(isScreenMirroringDetected, screenMirroringState)
                // The blocked flag is appended as the text true or false after a decoded label,
                // independently of whether mirroring was detected.
                val details = StringBuilder(StringDecoder.decode("")).append(callbackData.isScreenMirroringBlocked).toString()
                reportTampering(isScreenMirroringDetected, AppTamperingType.screenMirroring, isStateChanged, details)
            }
            CallbackType.SCREENREADER -> {
                callbackData as ScreenreaderData
                val isUntrustedScreenreaderPresent = callbackData.isUntrustedScreenreaderPresent
                val isStateChanged = updateState(isUntrustedScreenreaderPresent, screenreaderState)
                // Only the package name at index 0 is reported, even if more untrusted screen
                // readers exist.
                val details = callbackData.getUntrustedScreenreaderPackageName(0)
                reportTampering(isUntrustedScreenreaderPresent, AppTamperingType.screenreader, isStateChanged, details)
            }
            CallbackType.TASK_HIJACKING -> {
                callbackData as TaskHijackingData
                // Every task hijacking callback counts as a detection, so only its first arrival
                // changes state and gets logged; later ones are suppressed.
                val isTaskHijackingDetected = true
                @Suppress("KotlinConstantConditions")
                val isStateChanged = updateState(isTaskHijackingDetected, taskHijackingState)
                // Details are a decoded label, the offending activity, a single space, then the
                // task affinity.
                val details = StringBuilder(StringDecoder.decode(""))
                    .append(callbackData.offendingAppActivity)
                    .append(' ')
                    .append(callbackData.offendingTaskAffinity).toString()
                reportTampering(isTaskHijackingDetected, AppTamperingType.taskHijacking, isStateChanged, details)
            }
            CallbackType.UNTRUSTED_SOURCE_APP -> {
                callbackData as UntrustedSourceAppData
                val isUntrustedSourceAppPresent = callbackData.isUntrustedSourceAppPresent()
                val isStateChanged = updateState(isUntrustedSourceAppPresent, untrustedSourceAppState)
                reportTampering(isUntrustedSourceAppPresent, AppTamperingType.untrustedSourceApp, isStateChanged, "")
            }
            CallbackType.VIRTUAL_SPACE_APP -> {
                callbackData as VirtualSpaceAppData
                val isAppInVirtualSpace = callbackData.isAppInVirtualSpace
                val isStateChanged = updateState(isAppInVirtualSpace, virtualSpaceAppState)
                val details = callbackData.virtualSpaceAppPackageName
                reportTampering(
                    isAppInVirtualSpace,
                    AppTamperingType.virtualSpaceApp,
                    isStateChanged,
                    details
                )
            }
            else -> {
                // Ignore other callbacks
            }
        }
    }

    companion object {
        /**
         * Each holder is -1 before its first callback, then 0 or 1 for the last reported flag.
         * They are static JvmFields shared by all instances of this handler, so changing detection
         * history means changing these.
         */
        @JvmField val adbActiveState = AtomicInteger(-1)
        @JvmField val debuggerState = AtomicInteger(-1)
        @JvmField val developerOptionsState = AtomicInteger(-1)
        @JvmField val emulatedInputState = AtomicInteger(-1)
        @JvmField val emulatorState = AtomicInteger(-1)
        @JvmField val filesystemScanningState = AtomicInteger(-1)
        @JvmField val filesystemWatchingState = AtomicInteger(-1)
        @JvmField val hookingFrameworksState = AtomicInteger(-1)
        @JvmField val keyboardState = AtomicInteger(-1)
        @JvmField val nativeCodeHooksState = AtomicInteger(-1)
        @JvmField val repackagingState = AtomicInteger(-1)
        @JvmField val rootingState = AtomicInteger(-1)
        @JvmField val screenMirroringState = AtomicInteger(-1)
        @JvmField val screenreaderState = AtomicInteger(-1)
        @JvmField val taskHijackingState = AtomicInteger(-1)
        @JvmField val untrustedSourceAppState = AtomicInteger(-1)
        @JvmField val virtualSpaceAppState = AtomicInteger(-1)

        // Stores the new state and tells whether it differs from the previous one
        @JvmStatic
        fun updateState(newState: Boolean, stateHolder: AtomicInteger): Boolean {
            // getAndSet swaps atomically, so if two callbacks of one type race with the same new
            // flag, only one of them sees the transition and reports it.
            val previousState = stateHolder.getAndSet(if (newState) 1 else 0)
            // Trace: first call with true finds -1, so true; a second true finds 1, so false; then
            // false finds 1 against 0, so true again, and the clearing is reported with isDetected
            // false.
            return previousState != (if (newState) 1 else 0)
        }

        /**
         * Builds the payload for every call, even though the event is only logged when
         * isStateChanged is true.
         */
        @JvmStatic
        fun reportTampering(isDetected: Boolean, eventType: AppTamperingType, isStateChanged: Boolean, details: String) {
            // The first property always records the detected state as one of two decoded values
            // chosen by isDetected.
            val json = JsonObject()
            json.addProperty(
                StringDecoder.decode(""),
                StringDecoder.decode(if (isDetected) "" else "")
            )
            // An empty details string adds no key at all, so the payload then carries the state
            // property only.
            if (details.isNotEmpty()) {
                json.addProperty(
                    StringDecoder.decode(""),
                    details
                )
            }
            // This is the only gate on logging; isDetected does not matter here, so both a new
            // detection and its clearing are logged.
            if (isStateChanged) {
                Logger.logEvent(AppTamperingDetected(
                    eventType,
                    json.toString(),
                    NetflixPlatformProvider.gamePlaySessionId
                ))
            }
        }
    }
}
