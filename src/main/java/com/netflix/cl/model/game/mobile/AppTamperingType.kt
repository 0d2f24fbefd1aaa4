/*
 * Kinds of tampering that an AppTamperingDetected event reports; ExtCLUtils writes the constant's
 * name. decodeString hands its key back unchanged.
 */
package com.netflix.cl.model.game.mobile

enum class AppTamperingType {
    adbStatus,
    debugger,
    developerOptions,
    emulatedInput,
    emulator,
    filesystemScanning,
    filesystemWatching,
    hookingFrameworks,
    keyboard,
    nativeCodeHooks,
    repackaging,
    rooting,
    screenMirroring,
    screenreader,
    taskHijacking,
    untrustedSourceApp,
    virtualSpaceApp;

    companion object {
        /** Keys stay as given. */
        @JvmStatic
        fun decodeString(s: String): String = s
    }
}
