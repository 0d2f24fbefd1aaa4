/*
 * Supplies the settings menu's data by reaching platform agents asynchronously. Every operation
 * registers an AgentReadyListener with NetflixPlatformProvider for the agent it needs (UserAgent,
 * DeviceAuthAgent or GameUserManager). It then answers either from onReady or with a failure
 * result from onFailed. Results reach callers through callback lambdas, except the auto-login
 * token, which is bridged into a suspend function. The only state held is currentProfile, which
 * getProfilesList writes and clear resets.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import autologin.AutoLoginStatus
import autologintoken.AutoLoginTokenRequest
import autologintoken.AutoLoginTokenResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.LaunchIntentHelper
import logging.ArgsCompanionBase
import errors.ErrorStatuses
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MenuSettingsRepository : MenuRepository {

    /**
     * Last profile read from GameUserManager during getProfilesList, exposed as a plain Java
     * field; it is null before the first profile lookup and after clear.
     */
    @JvmField
    var currentProfile: UserProfile? = null

    /**
     * A new handler is built for each launch and logs any exception that escapes the token
     * coroutine outside its runCatching block.
     */
    private fun getExceptionHandler() = CoroutineExceptionHandler { _, exception ->
        Log.error(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""), exception)
    }

    override fun clear() {
        currentProfile = null
    }

    /**
     * Suspends the caller until the UserAgent listener answers; the continuation is resumed either
     * from the IO coroutine started in onReady or directly from onFailed, and both paths hand back
     * a result rather than throwing.
     */
    override suspend fun createAutoLoginToken() = suspendCoroutine<AutoLoginTokenResult> { continuation ->
        NetflixPlatformProvider.registerAgentReadyListener(
            UserAgent::class.java,
            object : AgentReadyListener<UserAgent> {
                override fun onReady(agent: UserAgent) {
                    val tokenRequest = AutoLoginTokenRequest(agent = agent)
                    // The request runs on Dispatchers.IO in a new standalone scope, not as a child
                    // of the caller's coroutine.
                    CoroutineScope(Dispatchers.IO).launch(getExceptionHandler()) {
                        // Any exception from the request becomes a FAILED result with a null
                        // token, so this path still reaches the resume below.
                        val token = runCatching { tokenRequest() }.getOrElse { AutoLoginTokenResult(AutoLoginStatus.FAILED, null) }
                        // The token is a credential, so it is not written to the log
                        Log.debug(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                        continuation.resume(token)
                    }
                }

                override fun onFailed() {
                    Log.warn(logTag, MenuSettingsViewModel.decodeString(""))
                    continuation.resume(AutoLoginTokenResult(AutoLoginStatus.FAILED, null))
                }
            }
        )
    }

    override fun getEsn(onResponse: (esn: String) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            DeviceAuthAgent::class.java,
            object : AgentReadyListener<DeviceAuthAgent> {
                override fun onReady(agent: DeviceAuthAgent) {
                    // The ESN is taken from the device info of the ready DeviceAuthAgent and
                    // passed straight to the callback.
                    val esn = agent.getDeviceInfo().esn
                    onResponse(esn)
                }

                override fun onFailed() {
                    Log.warn(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                    onResponse("")
                }
            }
        )
    }

    override fun getGameAppVersion(context: Context) = LaunchIntentHelper.getVersionName(context)

    override fun getNgpUserVersion() = MenuSettingsViewModel.decodeString("")

    override fun getProfilesList(
        onResponse: (status: Status, profiles: List<UserProfile>, selectedProfile: UserProfile?) -> Unit
    ) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    // Plain let, not ?.let, so this block always runs and stores the agent's
                    // current profile first. With a non-null list, onResponse gets the list and
                    // the current profile, and since onResponse returns Unit the elvis branch is
                    // skipped. With allProfiles null, the inner ?.let yields null and the elvis
                    // reports SUCCESS with an empty list and the profile just stored. Example:
                    // allProfiles null, getCurrentProfile returns P, so the call is
                    // onResponse(SUCCESS, [], P).
                    agent.allProfiles?.toList().let { profiles ->
                        currentProfile = agent.getCurrentProfile()
                        profiles?.let {
                            onResponse(ErrorStatuses.SUCCESS, it, agent.getCurrentProfile())
                        }
                    } ?: onResponse(ErrorStatuses.SUCCESS, emptyList(), currentProfile)
                }

                override fun onFailed() {
                    Log.warn(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                    // No agent means FAILURE with no profiles and no selection; currentProfile
                    // keeps its previous value.
                    onResponse(ErrorStatuses.FAILURE, emptyList(), null)
                }
            }
        )
    }

    override fun logout(onResponse: (status: Status, message: String?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    agent.logout(object : GameUserManager.SimpleUserCallback() {
                        override fun onLogoutComplete(status: Status, message: String?) {
                            // The base callback's handling runs first; the caller then gets the
                            // logout status and message unchanged.
                            super.onLogoutComplete(status, message)
                            onResponse(status, message)
                        }
                    })
                }

                override fun onFailed() {
                    Log.warn(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                    onResponse(ErrorStatuses.FAILURE, null)
                }
            }
        )
    }

    override fun refreshProfiles(onResponse: (status: Status) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    agent.refreshProfiles(object : GameUserManager.SimpleUserCallback() {
                        override fun onRefreshProfilesComplete(status: Status) {
                            // As with logout, the base handling runs before the caller sees the
                            // refresh status.
                            super.onRefreshProfilesComplete(status)
                            onResponse(status)
                        }
                    })
                }

                override fun onFailed() {
                    Log.warn(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                    onResponse(ErrorStatuses.FAILURE)
                }
            }
        )
    }

    override fun selectProfile(
        profileGuid: String?,
        pin: String,
        onResponse: (status: Status, userProfile: UserProfile?) -> Unit
    ) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    agent.selectProfile(profileGuid, pin, object : GameUserManager.SimpleUserCallback() {
                        override fun onProfileChangeComplete(
                            status: Status,
                            currentProfileGuid: String?,
                            previousProfileGuid: String?,
                            localizedMessage: String?
                        ) {
                            super.onProfileChangeComplete(status, currentProfileGuid, previousProfileGuid, localizedMessage)
                            // The profile handed back is read from the agent after the change, not
                            // built from the GUIDs given to this callback, so it is whatever
                            // profile the agent holds on completion, whatever the status.
                            onResponse(status, agent.getCurrentProfile())
                        }
                    })
                }

                override fun onFailed() {
                    Log.warn(MenuSettingsViewModel.decodeString(""), MenuSettingsViewModel.decodeString(""))
                    onResponse(ErrorStatuses.FAILURE, null)
                }
            }
        )
    }

    /**
     * TAG is a compile-time constant; the companion also extends ArgsCompanionBase, constructed
     * with a decoded string.
     */
    companion object : ArgsCompanionBase(MenuSettingsViewModel.decodeString("")) {
        const val TAG = ""
    }
}
