/*
 * Wraps the game user manager's callback-based operations behind an auth repository interface,
 * reporting every result through the caller's lambda. Each method registers a listener for the
 * GameUserManager agent. Once the agent is ready, the method starts the matching operation and
 * forwards its status. If the agent fails, the method logs and reports ErrorStatuses.FAILURE with
 * an empty or null payload. Login state is also available as a Flow that holds a user callback
 * only while it is being collected.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import errors.ErrorStatuses

class SdkAuthRepository : AuthRepository {

    /**
     * Because of the lazy, every call returns the same Flow instance. channelFlow is cold, though,
     * so each collector still runs the block and attaches its own listener.
     */
    override fun loggedInStatusFlow(): Flow<Boolean> = loggedInFlow.value

    override fun fetchLoginConfig(onResponse: (Status, NgpLoginConfigurationQuery.Data?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    // The callback is added before fetchLoginConfig starts, so a response cannot
                    // arrive before anything is listening for it.
                    agent.addListener(object : GameUserManager.SimpleUserCallback() {
                        override fun onLoginConfigResponse(status: Status, data: NgpLoginConfigurationQuery.Data?) {
                            super.onLoginConfigResponse(status, data)
                            // The callback detaches itself on the first response, so onResponse
                            // runs once per call. A second fetch made through the manager later
                            // will not reach this caller.
                            agent.removeListener(this)
                            onResponse(status, data)
                        }
                    })
                    agent.fetchLoginConfig()
                }

                override fun onFailed() {
                    Log.log(logTag, failMessage)
                    onResponse(ErrorStatuses.FAILURE, null)
                }
            },
        )
    }

    override fun getProfilesList(onResponse: (Status, List<UserProfile>) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    // The profiles are read at once, with no asynchronous round trip. A null
                    // result from getAllProfiles becomes an empty list, so callers never receive
                    // null. toList gives the caller its own list rather than the manager's
                    // collection.
                    onResponse(ErrorStatuses.OK, agent.getAllProfiles()?.toList() ?: emptyList())
                }

                override fun onFailed() {
                    Log.log(logTag, failMessage)
                    onResponse(ErrorStatuses.FAILURE, emptyList())
                }
            },
        )
    }

    override fun login(loginParams: LoginParams, handleLoginResponse: (Status) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    agent.login(loginParams, object : GameUserManager.SimpleUserCallback() {
                        override fun onLoginComplete(status: Status, userId: String?, name: String?) {
                            // Only the status is forwarded. The userId and name from the login
                            // result are dropped.
                            handleLoginResponse(status)
                        }
                    })
                }

                override fun onFailed() {
                    Log.log(logTag, failMessage)
                    handleLoginResponse(ErrorStatuses.FAILURE)
                }
            },
        )
    }

    override fun refreshProfiles(onResponse: (Status) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    // The callback goes straight to refreshProfiles instead of being added as a
                    // general listener, so this caller hears only about this refresh.
                    agent.refreshProfiles(object : GameUserManager.SimpleUserCallback() {
                        override fun onRefreshProfilesComplete(status: Status) {
                            super.onRefreshProfilesComplete(status)

                            onResponse(status)
                        }
                    })
                }

                override fun onFailed() {
                    Log.log(logTag, failMessage)
                    onResponse(ErrorStatuses.FAILURE)
                }
            },
        )
    }

    override fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status, UserProfile?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(
            GameUserManager::class.java,
            object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    agent.selectProfile(profileGuid, pin, object : GameUserManager.SimpleUserCallback() {
                        override fun onProfileChangeComplete(
                            status: Status,
                            currentProfileGuid: String?,
                            previousProfileGuid: String?,
                            localizedMessage: String?,
                        ) {
                            super.onProfileChangeComplete(status, currentProfileGuid, previousProfileGuid, localizedMessage)

                            // The profile reported is whatever agent.currentProfile returns after
                            // the change completes. It is not looked up from currentProfileGuid,
                            // and it is sent even when the status is not successful.
                            onResponse(status, agent.currentProfile)
                        }
                    })
                }

                override fun onFailed() {
                    Log.log(logTag, failMessage)
                    onResponse(ErrorStatuses.FAILURE, null)
                }
            },
        )
    }

    // Emits login state changes while collected; the listener is detached when the flow closes.
    private val loggedInFlow = lazy {
        channelFlow<Boolean> {
            // The manager is recorded only once the agent is ready. This lets awaitClose tell
            // whether the listener was ever attached.
            var manager: GameUserManager? = null
            val listener = object : GameUserManager.SimpleUserCallback() {
                override fun onLoginComplete(status: Status, userId: String?, name: String?) {
                    super.onLoginComplete(status, userId, name)
                    // Every completed login emits a value: true on success and false on failure.
                    // trySend does not suspend, and its result is ignored, so a value that cannot
                    // be delivered is dropped.
                    trySend(status.isSucceeded())
                }

                override fun onLogoutComplete(status: Status, errorMessage: String?) {
                    super.onLogoutComplete(status, errorMessage)
                    // A failed logout emits nothing, so collectors keep the last value they
                    // received.
                    if (status.isSucceeded()) {
                        trySend(false)
                    }
                }
            }
            val agentReadyListener = object : AgentReadyListener<GameUserManager> {
                override fun onReady(agent: GameUserManager) {
                    manager = agent
                    agent.addListener(listener)
                }

                override fun onFailed() {
                    // When the agent fails, the flow stays open but never emits.
                    Log.log(logTag, failMessage)
                }
            }
            NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, agentReadyListener)

            awaitClose {
                // The log records whether a manager had been attached when the collector stopped.
                Log.log(logTag, logMessagePrefix + (manager != null))
                // The listener is removed only if onReady had already run. Otherwise there is
                // nothing to remove.
                manager?.removeListener(listener)
            }
        }
    }

    companion object {
        const val TAG = ""
        /**
         * These are getters, not stored values, so each access calls decodeString again.
         */
        private val logTag get() = RecaptchaManager.decodeString("")
        private val logMessagePrefix get() = RecaptchaManager.decodeString("")
        private val failMessage get() = RecaptchaManager.decodeString("")
    }
}
