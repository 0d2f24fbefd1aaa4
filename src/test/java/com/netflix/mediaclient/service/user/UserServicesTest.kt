/*
 * Exercises the user services against the server that BackendServer runs: sign-in, profile
 * selection with and without a PIN, sign-out, a sign-out made in another game, handles, auto-login
 * tokens, access checks and a server-demanded reauthentication. setUp resets the server and the
 * platform, starts the SDK and waits for GameUserManager through an agent-ready listener.
 * Callback-based calls store their result in a local variable, and await spins the main looper
 * until that variable is non-null. Suspend calls go through call, which runs them on the IO
 * dispatcher and waits the same way.
 */
package com.netflix.mediaclient.service.user

import access.AuthStatus
import org.robolectric.RuntimeEnvironment
import appcontext.AppContextHolder
import backend.BackendServer
import autologin.AutoLoginStatus
import autologintoken.AutoLoginTokenRequest
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import handle.CheckHandleAvailabilityUseCase
import handle.SetHandleUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import requests.RequestStatus
import sdktest.SdkTests

/** The user services against the backend stand-in: sign-in, profiles, sign-out, handles, tokens, access. */
@RunWith(RobolectricTestRunner::class)
class UserServicesTest {
    private lateinit var manager: GameUserManager

    @Before
    fun setUp() {
        SdkTests.startBackend()
        BackendServer.reset()
        // Drops any platform left by an earlier test before the SDK is started again below.
        NetflixPlatformProvider.platform = null
        AppContextHolder.application = RuntimeEnvironment.getApplication()
        NetflixGames.getInstance()
        var ready: GameUserManager? = null
        // The listener only records the agent, and onFailed records nothing, so a failed agent
        // leaves ready null for await.
        NetflixPlatformProvider.registerAgentReadyListener(GameUserManager::class.java, object : AgentReadyListener<GameUserManager> {
            override fun onReady(agent: GameUserManager) { ready = agent }
            override fun onFailed() {}
        })
        manager = await { ready }
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * A getter, so each read finds the agent in the current platform instead of one captured
     * earlier.
     */
    private val userAgent get() = NetflixPlatformProvider.netflixPlatform!!.serviceLocator.findAgent(UserAgentImpl::class.java)!!

    /** Runs the main looper until [value] gives non-null. */
    private fun <T> await(value: () -> T?): T {
        SdkTests.idleUntil("the answer") { value() != null }
        // Read again after idling, because idleUntil only reports that the condition held.
        return value()!!
    }

    /** Runs [block] off the main thread, which delivers the answers, and waits for its value. */
    private fun <T> call(block: suspend () -> T): T {
        // Null means not finished yet, so call only suits blocks that return a non-null value.
        var result: T? = null
        CoroutineScope(Dispatchers.IO).launch { result = block() }
        return await { result }
    }

    private fun login(email: String, password: String): Status {
        var result: Status? = null
        // Only the status from onLoginComplete is kept; the user id and name it reports are
        // ignored.
        manager.login(LoginParams(email, password, null, null, false, 0, null, null, 1),
            object : GameUserManager.SimpleUserCallback() {
                override fun onLoginComplete(status: Status, userId: String?, name: String?) { result = status }
            })
        return await { result }
    }

    private fun select(guid: String, pin: String): Status {
        var result: Status? = null
        manager.selectProfile(guid, pin, object : GameUserManager.SimpleUserCallback() {
            override fun onProfileChangeComplete(status: Status, current: String?, previous: String?, message: String?) {
                result = status
            }
        })
        return await { result }
    }

    @Test
    fun signInWithRightAndWrongPassword() {
        // A wrong password yields INCORRECT_PASSWORD and leaves the user signed out; the right one
        // then signs in.
        assertEquals(StatusCode.INCORRECT_PASSWORD, login("ann@example.com", "wrong").getStatusCode())
        assertFalse(userAgent.isUserLoggedIn)
        assertTrue(login("ann@example.com", "ann-password").isSucceeded())
        assertTrue(userAgent.isUserLoggedIn)
    }

    @Test
    fun profilesListedAndSelectedWithAndWithoutPin() {
        login("ann@example.com", "ann-password")
        // The account's three profiles are expected in this order.
        assertEquals(listOf("Ann", "Ben", "Kids"), manager.allProfiles.map { it.profileName })
        // The first profile is selected without a PIN; the second rejects a wrong PIN and keeps
        // the current profile, then accepts the right PIN.
        assertTrue(select("ann-1", "").isSucceeded())
        assertEquals("ann-1", manager.currentProfile?.profileGuid)
        assertEquals(StatusCode.INCORRECT_PIN, select("ann-2", "0000").getStatusCode())
        assertEquals("ann-1", manager.currentProfile?.profileGuid)
        assertTrue(select("ann-2", "1234").isSucceeded())
        assertEquals("ann-2", manager.currentProfile?.profileGuid)
    }

    @Test
    fun signOut() {
        login("ann@example.com", "ann-password")
        var toListener: Status? = null
        // A listener added with addListener must hear the sign-out too, not only the callback
        // passed to logout.
        manager.addListener(object : GameUserManager.SimpleUserCallback() {
            override fun onLogoutComplete(status: Status, message: String?) { toListener = status }
        })
        var result: Status? = null
        manager.logout(object : GameUserManager.SimpleUserCallback() {
            override fun onLogoutComplete(status: Status, message: String?) { result = status }
        })
        assertTrue(await { result }.isSucceeded())
        assertTrue(toListener!!.isSucceeded())
        assertFalse(userAgent.isUserLoggedIn)
    }

    @Test
    fun aSignOutInAnotherGameSignsOutHereOnce() {
        login("ann@example.com", "ann-password")
        // Writes a logout record, stamped now and made by another package, into the shared store;
        // the next profile refresh must notice it and sign this game out.
        NgpStoreApi(RuntimeEnvironment.getApplication())
            .writeLogoutStore(NgpStoreApi.LogoutStoreBlob(System.currentTimeMillis(), "com.example.othergame"))
        var refreshed: Status? = null
        userAgent.refreshProfiles { refreshed = it }
        await { refreshed }
        assertFalse(userAgent.isUserLoggedIn)

        // Signing in again and refreshing keeps the user signed in, so the same record is acted on
        // only once.
        login("ann@example.com", "ann-password")
        refreshed = null
        userAgent.refreshProfiles { refreshed = it }
        await { refreshed }
        assertTrue(userAgent.isUserLoggedIn)
    }

    @Test
    fun handleAvailableTakenThenSet() {
        login("ann@example.com", "ann-password")
        select("ann-2", "1234")
        // A taken handle fails the check with CLIENT_ERROR, a free one passes, and
        // SetHandleUseCase then claims the free one.
        assertEquals(RequestStatus.CLIENT_ERROR, call { CheckHandleAvailabilityUseCase(userAgent, "ann_plays").execute() }.status)
        assertEquals(RequestStatus.OK, call { CheckHandleAvailabilityUseCase(userAgent, "ben_plays").execute() }.status)
        assertEquals("ben_plays", call { SetHandleUseCase(userAgent, "ben_plays").execute() }.handle?.handle)
        // The refresh reloads the profile, so currentProfile shows the new handle.
        var refreshed: Status? = null
        userAgent.refreshProfiles { refreshed = it }
        await { refreshed }
        assertEquals("ben_plays", userAgent.currentProfile?.fullHandle)
    }

    @Test
    fun autoLoginToken() {
        login("ann@example.com", "ann-password")
        val token = call { AutoLoginTokenRequest(userAgent)() }
        assertEquals(AutoLoginStatus.SUCCESS, token.status)
        // The server's state maps each issued token to the account it was issued for, which ties
        // the token to the signed-in account.
        assertEquals("ann", BackendServer.state("autoLoginTokens").getString(token.data!!))
    }

    @Test
    fun accessRecheck() {
        val authService = NetflixGames.getInstance().getAccessApi().authService
        // Three states in turn: signed out, signed in with access, and signed in to a second
        // account that the server grants no access.
        assertEquals(AuthStatus.LOGGED_OUT, call { authService.fetchAuthResult("") }.state)
        login("ann@example.com", "ann-password")
        assertEquals(AuthStatus.VALID, call { authService.fetchAuthResult("") }.state)
        // Signs the first account out before the second signs in.
        userAgent.completeLogout(UserAgent.LogoutReason.DEBUG)
        login("cal@example.com", "cal-password")
        assertEquals(AuthStatus.NO_ACCESS, call { authService.fetchAuthResult("") }.state)
    }

    @Test
    fun mslReauthErrorSignsOut() {
        login("ann@example.com", "ann-password")
        // The edit holds the BackendServer lock, the same lock taken when reading
        // BackendServer.received.
        synchronized(BackendServer) { BackendServer.state("msl").getJSONArray("reauthUsers").put("ann") }
        var refreshed: Status? = null
        userAgent.refreshProfiles { refreshed = it }
        // The refresh itself reports an error, and the demanded reauthentication leaves the user
        // signed out.
        assertTrue(await { refreshed }.isError())
        assertFalse(userAgent.isUserLoggedIn)
    }
}
