/*
 * Holds the session as one UserState snapshot (account, profiles, current profile), which each
 * change replaces whole. doInit must run first: it creates logoutStore and registers a broadcast
 * receiver for the sign-in and sign-out actions. Sign-in is done by the password login agent.
 * Sign-out, profile refresh and profile selection run on workScope and send UserGraphQLRequest
 * calls. completeLogout clears the snapshot, records the sign-out in the shared store unless it
 * came from elsewhere, and tells the user-state listeners.
 */
package com.netflix.mediaclient.service.user

import android.content.Context
import android.content.IntentFilter
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import credentials.UserCredentials
import errors.ErrorStatuses
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggingAgent
import msl.MslAgent
import org.json.JSONObject
import platform.BaseAgent
import platform.PlatformServices
import platform.PasswordLoginListener as PasswordLoginAgent

/**
 * The agent of the signed-in user: it signs the user in and out, lists the account's profiles and
 * switches between them, each through the server; the session lives as long as the process. Its
 * account's token is the credential that the requests carry.
 */
class UserAgentImpl(clientContext: PlatformClientContext, dependencies: List<String>) :
    BaseAgent(clientContext, dependencies), UserAgent, MSLUserCredentialRegistry {

    val context: Context
        get() = getClientContext().getContext()

    /** Runs the user's operations; they wait for the server without blocking, and tell their callers on the main thread. */
    val workScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Resolved through the provider on first use, not in doInit.
     */
    val loggingAgentLazy: Lazy<LoggingAgent> = lazy(LoggingAgentProvider(this))

    private val mslAgentLazy: Lazy<MslAgent> = lazy(MslAgentProvider(this))

    /**
     * Set synchronously when logout is called, before its coroutine runs.
     */
    val logoutInProgress = AtomicBoolean(false)

    lateinit var logoutStore: LogoutStore
        private set

    /**
     * Written from workScope and read from any thread. Code that needs the account and the
     * profiles together should copy it to a local first, as refreshProfiles does.
     */
    @Volatile
    private var userState = UserState(null, null, null)

    private val userStateListeners = CopyOnWriteArrayList<UserAgentCallback>()

    override fun doInit() {
        val services = getAgentContext() as PlatformServices
        logoutStore = LogoutStore(this, services.ngpStoreApi)
        val filter = IntentFilter().apply {
            addAction(LOGIN_ACTION)
            addAction(LOGOUT_ACTION)
        }
        // Not exported, so only broadcasts from this app reach the receiver.
        context.registerReceiver(HeadlessAuthReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED)
        initCompleted(ErrorStatuses.OK)
    }

    fun getUserState(): UserState = userState

    /** [listener] is told of every sign-in and sign-out. */
    fun addUserStateListener(listener: UserAgentCallback) {
        userStateListeners.add(listener)
    }

    override val isUserLoggedIn: Boolean
        get() = userState.account != null

    override val currentProfile: UserProfile?
        get() = userState.currentProfile

    override val currentProfileGuid: String?
        get() = currentProfile?.profileGuid

    /**
     * Taken from the device's default locale, for example "en-US", not from the profile.
     */
    override val currentAppLanguage: String?
        get() = Locale.getDefault().toLanguageTag()

    fun getAllProfiles(): List<UserProfile>? = userState.profiles

    /** The session token of the signed-in account, which the server knows the user by. */
    val sessionToken: String?
        get() = userState.account?.token

    override fun getUserId(): String? = userState.account?.userId

    /**
     * Null while signed out, so requests then carry no user credentials.
     */
    override fun getUserCredentials(): UserCredentials? = sessionToken?.let { UserCredentials(it) }

    fun loginUser(params: LoginParams, callback: UserAgentCallback) {
        // Only onLoginComplete is overridden. The caller is told first and then every user-state
        // listener, while the other callbacks go to the caller alone.
        val toAll = object : UserAgentCallback by callback {
            override fun onLoginComplete(status: Status, userId: String?, name: String?) {
                callback.onLoginComplete(status, userId, name)
                userStateListeners.forEach { it.onLoginComplete(status, userId, name) }
            }
        }
        val loginAgent = (getAgentContext() as PlatformServices).findAgent(PasswordLoginAgent::class.java)!!
        loginAgent.login(this, params, LoginWorkflowCallback(this, toAll))
    }

    /** Takes the account and its profiles that a sign-in gave. */
    fun onSignedIn(account: Account, profiles: List<UserProfile>) {
        // A new sign-in starts with no current profile until selectProfile sets one.
        userState = UserState(account, profiles, null)
    }

    fun logout(reason: UserAgent.LogoutReason, callback: UserAgentCallback?) {
        logoutInProgress.set(true)
        // Read before the launch, so the state at call time decides the outcome. When nobody was
        // signed in, no SignOut request is sent and the result is reported as OK.
        val signedIn = isUserLoggedIn
        workScope.launch {
            // Logs are flushed before the sign-out request is sent.
            flushLogsOnLogout()
            val listener = LogoutRequestCallback(this@UserAgentImpl, reason, callback)
            if (signedIn) {
                val result = UserGraphQLRequest.call(this@UserAgentImpl, "SignOut", JSONObject())
                listener.onLogoutRequestDone(result.message, result.status)
            } else {
                listener.onLogoutRequestDone(null, ErrorStatuses.OK)
            }
        }
    }

    override fun requestNgpAccessLogout(reason: UserAgent.LogoutReason, callback: UserAgentCallback?) {
        logout(reason, callback)
    }

    override fun requestMslLogout() {
        // Does nothing when no one is signed in. Otherwise it clears the session locally without a
        // server request.
        if (isUserLoggedIn) completeLogout(UserAgent.LogoutReason.MSL_LOGOUT)
    }

    /** Forgets the account here, tells the SDK's other apps unless they signed out first, and tells the listeners. */
    fun completeLogout(reason: UserAgent.LogoutReason) {
        // Cleared before the listeners are told, so they already see a signed-out agent.
        userState = UserState(null, null, null)
        // A sign-out read from the store is not written back; otherwise this app would record a
        // new sign-out for one it has just seen.
        if (reason != UserAgent.LogoutReason.SIGNED_OUT_ELSEWHERE) logoutStore.recordSignOut()
        userStateListeners.forEach { it.onLogoutComplete(ErrorStatuses.OK, null) }
    }

    override fun refreshProfiles(callback: ((Status) -> Unit)?) {
        workScope.launch {
            // If another app has signed out, the session ends first. The Profiles request then
            // runs without credentials, its profiles are discarded because the account is null,
            // and the callback still gets the status.
            if (logoutStore.isSignedOutElsewhere() && isUserLoggedIn) {
                completeLogout(UserAgent.LogoutReason.SIGNED_OUT_ELSEWHERE)
            }
            val result = UserGraphQLRequest.call(this@UserAgentImpl, "Profiles", JSONObject())
            // Read after the answer arrives, so a sign-out during the request discards the
            // profiles. The current profile is kept by guid, and it becomes null if the guid is no
            // longer in the list.
            val state = userState
            if (result.status.isSucceeded() && state.account != null) {
                val profiles = UserGraphQLRequest.profilesOf(result.data!!.getJSONArray("profiles"))
                userState = UserState(state.account, profiles, profiles.find { it.profileGuid == state.currentProfile?.profileGuid })
            }
            callback?.invoke(result.status)
        }
    }

    fun selectProfile(profileGuid: String?, pin: String?, callback: UserAgentCallback?) {
        // Captured before the launch, so it is the profile current when the call was made.
        val previousProfileGuid = currentProfileGuid
        workScope.launch {
            val variables = JSONObject().put("profileGuid", profileGuid).put("pin", pin)
            val result = UserGraphQLRequest.call(this@UserAgentImpl, "SelectProfile", variables)
            val state = userState
            if (result.status.isSucceeded() && state.account != null) {
                val profile = UserGraphQLRequest.profileOf(result.data!!.getJSONObject("profile"))
                // Only the entry with a matching guid is swapped. If the profile is not in the
                // list, the list is unchanged but the profile still becomes current.
                val profiles = state.profiles?.map { if (it.profileGuid == profile.profileGuid) profile else it }
                userState = UserState(state.account, profiles, profile)
            }
            // Read after the update: on failure, both guids are the same unless something else
            // changed the profile meanwhile.
            callback?.onProfileChangeComplete(result.status, currentProfileGuid, previousProfileGuid, result.message)
        }
    }

    override fun getNgpLoginConfiguration(callback: UserAgent.NgpLoginConfigCallback) {
        // Success is decided by whether data is non-null, not by the status.
        mslAgentLazy.value.execute(NgpLoginConfigurationQuery()) { status, data ->
            if (data != null) callback.onLoginConfigSuccess(data) else callback.onLoginConfigFail(status)
        }
    }
}
