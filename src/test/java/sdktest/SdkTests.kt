package sdktest

import android.app.ActivityManager
import android.os.Looper
import backend.BackendServer
import com.netflix.games.internal.NetflixSdkInitializer
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgentImpl
import environment.EnvironmentResolver
import java.util.Collections
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests of every area share: the backend stand-in, the started platform, a signed-in player. */
object SdkTests {
    /** Starts the backend stand-in once and points the SDK at it. */
    fun startBackend() {
        System.setProperty(EnvironmentResolver.BACKEND_URL, BackendServer.start())
    }

    /**
     * Lets the platform's start end (its agents report from other threads through the main looper),
     * then forgets it and the backend's state changes, for the next test's app start.
     */
    fun tearDown() {
        NetflixPlatformProvider.netflixPlatform?.let { platform -> idleUntil("the start ended") { platform.started.get() } }
        NetflixPlatformProvider.platform = null
        BackendServer.reset()
    }

    /** Runs the main looper until [done], letting the backend's answers come in meanwhile. */
    fun idleUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting until $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Starts the work and runs the main looper until it answers; returns the answer. */
    fun <T> await(what: String, timeoutMs: Long = 10_000, start: (done: (T) -> Unit) -> Unit): T {
        val answers = Collections.synchronizedList(mutableListOf<T>())
        start { answers.add(it) }
        idleUntil(what, timeoutMs) { answers.isNotEmpty() }
        return answers[0]
    }

    /** Starts the platform as the app start does, on a device with enough memory for games, with the backend stand-in. */
    fun startPlatform() {
        startBackend()
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        // What the manifest's startup provider runs at app start
        NetflixSdkInitializer().create(RuntimeEnvironment.getApplication())
        idleUntil("the platform is ready") { NetflixPlatformProvider.netflixPlatform?.isReady() == true }
    }

    /** Starts the platform and signs Ann in with [profileGuid], as the sign-in screen does. */
    fun signIn(profileGuid: String = "ann-1"): UserAgentImpl {
        startPlatform()
        val services = NetflixPlatformProvider.netflixPlatform!!.serviceLocator
        val userAgent = services.findAgent(UserAgentImpl::class.java)!!
        val users = services.findAgent(GameUserManager::class.java)!!
        users.login(LoginParams("ann@example.com", "ann-password", null, null, true, 0, null, null, 0),
            GameUserManager.SimpleUserCallback())
        idleUntil("Ann is signed in") { userAgent.isUserLoggedIn }
        users.selectProfile(profileGuid, null, GameUserManager.SimpleUserCallback())
        idleUntil("her profile is selected") { userAgent.currentProfileGuid == profileGuid }
        return userAgent
    }
}
