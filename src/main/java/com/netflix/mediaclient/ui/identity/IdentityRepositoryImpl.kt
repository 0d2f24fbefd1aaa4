/*
 * Connects identity screens to platform agents. Each operation registers a ready listener for the
 * UserAgent or GameUserManager and acts only once that agent reports ready. The suspend methods
 * wrap that callback in suspendCoroutine and run the work in a new IO-dispatcher scope. They
 * resume the caller with the use case's result, or with an error result when the agent fails or
 * the work throws. Handle suggestions, tooltip state and set-handle results go through the agent
 * returned by autoHandleAgent(); when it is null, the caller gets an error result or false.
 */
package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import errors.ErrorStatuses
import requests.RequestStatus
import autohandle.FeatureFlagsCallback
import autohandle.SuggestedHandleStatus
import handle.CheckHandleAvailabilityUseCase
import handle.SetHandleUseCase
import handle.SuggestedHandleResult
import platform.PasswordLoginListener
import featureflags.FeatureFlagsListener
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each call registers its own listener and, for suspend calls, its own continuation, so calls made
 * at the same time do not share a result; the only field shared between calls is currentProfile.
 */
class IdentityRepositoryImpl : IdentityRepository {

    companion object {
        const val TAG = ""
    }

    /**
     * Written each time getProfilesList's listener becomes ready, and used as the reported current
     * profile when the profile collection is null.
     */
    private var currentProfile: UserProfile? = null

    // Looks up the registered agent that owns the auto handle agent.
    private fun autoHandleAgent(): AutoHandleAgent? {
        // Null when no platform is present.
        val services = NetflixPlatformProvider.netflixPlatform?.serviceLocator
        // Prefers the agent keyed in the agents map and falls back to a lookup by the
        // PasswordLoginListener class; either one is cast to PasswordLoginListener before its
        // autoHandleAgent is read.
        return ((services?.agents?.get(IdentityViewModel.UsU("")) ?: services?.findAgent(PasswordLoginListener::class.java)) as PasswordLoginListener?)
            ?.autoHandleAgent
    }

    // The tooltip is shown unless the current profile has already seen it.
    override fun shouldShowSuggestHandleTooltip(): Boolean {
        // With no auto handle agent the tooltip is never offered.
        val agent = autoHandleAgent() ?: return false
        // Asks the feature flags store to read into a listener built on this agent's callback; if
        // the platform or store is null, the read is skipped and the agent's existing
        // profileFeatureFlags are used.
        FeatureFlagsCallback(agent).run {
            val featureFlagsStore =
                NetflixPlatformProvider.netflixPlatform?.serviceLocator?.ngpStoreApi
            featureFlagsStore?.readFeatureFlagsStore(FeatureFlagsListener(this))
        }
        val result = agent.profileFeatureFlags.find {
            it.profileGuid == agent.userAgent.currentProfileGuid
        }
        // No entry for the current profile shows the tooltip; an entry whose flag is true hides
        // it.
        return result == null || result.autoHandleToolTipShown == false
    }

    // Logs a failure of a request, then [onError] gives the waiting caller an error result.
    private fun exceptionHandler(onError: () -> Unit) = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        private val TAG = IdentityViewModel.UsU("")
        private val MSG = IdentityViewModel.UsU("")

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.error(TAG, MSG, exception)
            // Without this call, a block that throws before resuming would leave the suspended
            // caller waiting forever.
            onError()
        }
    }

    /**
     * Suspends until the UserAgent is ready, then runs the availability use case on the IO
     * dispatcher.
     */
    override suspend fun checkHandleAvailability(handle: String): CheckHandleAvailabilityRequest.Result =
        suspendCoroutine { continuation ->

            NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
                private val TAG = IdentityViewModel.UsU("")
                private val MSG = IdentityViewModel.UsU("")
                private val result = IdentityViewModel.UsU("")
                private val from = IdentityViewModel.UsU("")

                override fun onReady(agent: UserAgent) {
                    val useCase = CheckHandleAvailabilityUseCase(agent, handle)
                    // A thrown exception becomes an INTERNAL_ERROR result with a null payload.
                    CoroutineScope(Dispatchers.IO).launch(exceptionHandler { continuation.resume(CheckHandleAvailabilityRequest.Result(RequestStatus.INTERNAL_ERROR, null)) }) {
                        val executeResult = useCase.execute()
                        // The debug text is the concatenation of result, handle, from and the use
                        // case result.
                        val msg = StringBuilder(result).append(handle).append(from).append(executeResult).toString()
                        Log.debug(TAG, msg)
                        continuation.resume(executeResult)
                    }
                }

                override fun onFailed() {
                    Log.warn(TAG, MSG)
                    // The agent never became ready, so the use case is not run and the caller gets
                    // INTERNAL_ERROR.
                    continuation.resume(CheckHandleAvailabilityRequest.Result(RequestStatus.INTERNAL_ERROR, null))
                }
            })
        }

    /**
     * The ready UserAgent only decides when this runs; the suggestion comes from the auto handle
     * agent, and a missing agent yields an ERROR status.
     */
    override suspend fun fetchSuggestedHandle(): SuggestedHandleResult = suspendCoroutine { continuation ->
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
            private val TAG = IdentityViewModel.UsU("")
            private val MSG = IdentityViewModel.UsU("")
            override fun onReady(agent: UserAgent) {
                CoroutineScope(Dispatchers.IO).launch(exceptionHandler { continuation.resume(SuggestedHandleResult(SuggestedHandleStatus.ERROR)) }) {
                    continuation.resume(autoHandleAgent()?.fetchSuggestedHandle() ?: SuggestedHandleResult(SuggestedHandleStatus.ERROR))
                }
            }

            override fun onFailed() {
                Log.warn(TAG, MSG)
                continuation.resume(SuggestedHandleResult(SuggestedHandleStatus.ERROR))
            }
        })
    }

    /**
     * Callback-based rather than suspending; every path calls the callback once with a status, a
     * profile list and a current profile.
     */
    override fun getProfilesList(callback: (Status?, List<UserProfile>, UserProfile?) -> Unit) {
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            private val TAG = IdentityViewModel.UsU("")
            private val MSG = IdentityViewModel.UsU("")
            override fun onReady(agent: GameUserManager) {
                // toList builds a new list, so the callback does not receive the agent's own
                // collection.
                val result = agent.allProfiles?.toList()
                currentProfile = agent.currentProfile
                if (result != null) {
                    callback(ErrorStatuses.SUCCESS, result, agent.currentProfile)
                } else {
                    callback(ErrorStatuses.SUCCESS, listOf(), currentProfile)
                }
            }

            override fun onFailed() {
                Log.warn(TAG, MSG)
                // On failure the list is empty and the current profile is null, while
                // currentProfile keeps its previous value.
                callback(ErrorStatuses.FAILURE, listOf(), null)
            }
        })
    }

    /**
     * Suspends until the UserAgent is ready, then runs the set-handle use case on the IO
     * dispatcher; failures resume with INTERNAL_ERROR and two null fields.
     */
    override suspend fun setHandle(handle: String): SetHandleRequest.Result =
        suspendCoroutine { continuation ->
            NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
                private val TAG = IdentityViewModel.UsU("")
                private val MSG = IdentityViewModel.UsU("")
                private val result = IdentityViewModel.UsU("")
                private val from = IdentityViewModel.UsU("")

                override fun onReady(agent: UserAgent) {
                    val useCase = SetHandleUseCase(agent, handle)
                    CoroutineScope(Dispatchers.IO).launch(exceptionHandler { continuation.resume(SetHandleRequest.Result(RequestStatus.INTERNAL_ERROR, null, null)) }) {
                        val executeResult = useCase.execute()
                        val msg = StringBuilder(result).append(handle).append(from).append(executeResult).toString()
                        Log.debug(TAG, msg)
                        // Profiles are refreshed and the auto handle agent gets the result before
                        // the caller resumes, whatever the result's status; an exception from
                        // either step goes to the exception handler instead.
                        agent.refreshProfiles(null)
                        autoHandleAgent()?.onSetHandleResult(executeResult)
                        continuation.resume(executeResult)
                    }
                }

                override fun onFailed() {
                    Log.warn(TAG, MSG)
                    continuation.resume(SetHandleRequest.Result(RequestStatus.INTERNAL_ERROR, null, null))
                }
            })
        }

    /**
     * Nothing is returned; if the agent fails, only a warning is logged and the auto handle agent
     * is not told the tooltip was shown.
     */
    override fun suggestHandleTooltipShown() {
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
            private val TAG = IdentityViewModel.UsU("")
            private val MSG = IdentityViewModel.UsU("")
            override fun onReady(agent: UserAgent) {
                // A missing auto handle agent makes this a no-op.
                autoHandleAgent()?.suggestHandleTooltipShown()
            }

            override fun onFailed() {
                Log.warn(TAG, MSG)
            }
        })
    }

    /**
     * Same flow as fetchSuggestedHandle, but the result comes from the auto handle agent's
     * usePrefetchedSuggestedHandle; a missing agent, a failure or a thrown exception yields an
     * ERROR status.
     */
    override suspend fun usePrefetchedSuggestedHandle(): SuggestedHandleResult = suspendCoroutine { continuation ->
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
            private val TAG = IdentityViewModel.UsU("")
            private val MSG = IdentityViewModel.UsU("")

            override fun onReady(agent: UserAgent) {
                CoroutineScope(Dispatchers.IO).launch(exceptionHandler { continuation.resume(SuggestedHandleResult(SuggestedHandleStatus.ERROR)) }) {
                    continuation.resume(autoHandleAgent()?.usePrefetchedSuggestedHandle() ?: SuggestedHandleResult(SuggestedHandleStatus.ERROR))
                }
            }

            override fun onFailed() {
                Log.warn(TAG, MSG)
                continuation.resume(SuggestedHandleResult(SuggestedHandleStatus.ERROR))
            }
        })
    }
}
