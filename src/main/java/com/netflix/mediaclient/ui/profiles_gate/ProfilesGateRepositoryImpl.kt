/*
 * Connects the profile-gate repository calls to a user-manager agent that becomes available
 * asynchronously. Each method registers a new ready listener with the platform provider. When the
 * agent is ready, the listener forwards the request and passes the agent's callback result back to
 * the caller. If the agent cannot be obtained, it logs an error and answers with a failure status
 * plus empty or null data. Nothing is stored between calls, so results reach the caller only
 * through the supplied lambdas.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import errors.ErrorStatuses

class ProfilesGateRepositoryImpl : ProfilesGateRepository {
    override fun getProfilesList(onResponse: (Status, List<UserProfile>) -> Unit) {
        val tag = ProfilesGateFragment.decodeString("")

        // Registration happens on every call, so repeated calls register separate listeners, each
        // tied to its own onResponse.
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onReady(agent: GameUserManager) {
                // A null profile array from the agent becomes an empty list, so callers get
                // SUCCESS with no profiles rather than a null.
                val profiles = agent.getAllProfiles()?.toList() ?: emptyList()
                onResponse(ErrorStatuses.SUCCESS, profiles) // success
            }
            override fun onFailed() {
                Log.error(tag, ProfilesGateFragment.decodeString(""))
                // The failure path also returns an empty list, so callers must read the status to
                // tell "no profiles" apart from "agent unavailable".
                onResponse(ErrorStatuses.FAILURE, emptyList())
            }
        })
    }

    override fun logout(onResponse: (Status, String?) -> Unit) {
        val tag = ProfilesGateFragment.decodeString("")

        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onReady(agent: GameUserManager) {
                agent.logout(object : GameUserManager.SimpleUserCallback() {
                    override fun onLogoutComplete(status: Status, message: String?) {
                        // The base callback's handling runs before the status and message are
                        // passed back to the caller.
                        super.onLogoutComplete(status, message)
                        onResponse(status, message)
                    }
                })
            }
            override fun onFailed() {
                Log.error(tag, ProfilesGateFragment.decodeString(""))
                // The message is null here because no logout attempt was made.
                onResponse(ErrorStatuses.FAILURE, null)
            }
        })
    }

    override fun refreshProfiles(onResponse: (Status) -> Unit) {
        val tag = ProfilesGateFragment.decodeString("")

        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onReady(agent: GameUserManager) {
                agent.refreshProfiles(object : GameUserManager.SimpleUserCallback() {
                    override fun onRefreshProfilesComplete(status: Status) {
                        super.onRefreshProfilesComplete(status)
                        // Only the status comes back; the refreshed profiles must be read
                        // afterwards, for example with getProfilesList.
                        onResponse(status)
                    }
                })
            }

            override fun onFailed() {
                Log.error(tag, ProfilesGateFragment.decodeString(""))
                onResponse(ErrorStatuses.FAILURE)
            }
        })
    }

    /**
     * profileGuid may be null and goes to the agent unchanged along with the pin.
     */
    override fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status, UserProfile?, String?) -> Unit) {
        val tag = ProfilesGateFragment.decodeString("")

        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onReady(agent: GameUserManager) {
                agent.selectProfile(profileGuid, pin, object : GameUserManager.SimpleUserCallback() {
                    override fun onProfileChangeComplete(
                        status: Status,
                        currentProfileGuid: String?,
                        previousProfileGuid: String?,
                        localizedMessage: String?
                    ) {
                        super.onProfileChangeComplete(status, currentProfileGuid, previousProfileGuid, localizedMessage)
                        // The returned profile is read from agent.currentProfile at completion,
                        // not built from currentProfileGuid, so after a failed change it may still
                        // be the previously active profile.
                        onResponse(status, agent.currentProfile, localizedMessage)
                    }
                })
            }

            override fun onFailed() {
                Log.error(tag, ProfilesGateFragment.decodeString(""))
                // The profile and the message are both null when the agent is unavailable.
                onResponse(ErrorStatuses.FAILURE, null, null)
            }
        })
    }

    companion object {
        const val TAG = ""
    }
}
