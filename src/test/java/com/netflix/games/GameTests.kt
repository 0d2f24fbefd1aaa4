package com.netflix.games

import android.app.ActivityManager
import android.os.Looper
import backend.BackendServer
import com.netflix.games.internal.NetflixSdkInitializer
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.service.user.UserAgentImpl
import environment.EnvironmentResolver
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the game clients' tests share: the backend stand-in, the started platform, a signed-in player. */
object GameTests {
    fun startBackend() {
        System.setProperty(EnvironmentResolver.BACKEND_URL, BackendServer.start())
    }

    /** Starts the platform on a device with enough memory for games and signs Ann in with her profile ann-1. */
    fun signIn() {
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        // The app start (androidx.startup) brings the SDK up; started here too, in case the host did not run it.
        NetflixSdkInitializer().create(RuntimeEnvironment.getApplication())
        idleUntil("the platform is ready") { NetflixPlatformProvider.netflixPlatform?.isReady() == true }
        val userAgent = NetflixPlatformProvider.netflixPlatform!!.serviceLocator.findAgent(UserAgentImpl::class.java)!!
        val done = mutableListOf<Status>()
        val callback = object : UserAgentCallback {
            override fun onLoginComplete(status: Status, userId: String?, name: String?) { done.add(status) }
            override fun onLogoutComplete(status: Status, message: String?) {}
            override fun onProfileChangeComplete(status: Status, userId: String?, name: String?, localizedMessage: String?) { done.add(status) }
        }
        userAgent.loginUser(LoginParams("ann@example.com", "ann-password", null, null, false, 0, null, null, 0), callback)
        idleUntil("the sign-in") { done.size == 1 }
        userAgent.selectProfile("ann-1", null, callback)
        idleUntil("the profile") { done.size == 2 }
        assertTrue(done.all { it.isSucceeded() })
    }

    fun tearDown() {
        NetflixPlatformProvider.platform = null
        BackendServer.reset()
    }

    /** Runs the main looper until [done], letting the backend's answers come in meanwhile. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting until $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Starts a call of a game client and returns the result its callback gets. */
    fun <T> result(start: (Callback<T>) -> Unit): NetflixResult<T> {
        val results = mutableListOf<NetflixResult<T>>()
        start { results.add(it) }
        idleUntil("the result") { results.isNotEmpty() }
        return results[0]
    }
}
