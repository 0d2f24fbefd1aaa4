package com.netflix.mediaclient.ui.auth

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.netflix.games.NetflixGames
import com.netflix.games.internal.NetflixSdkInitializer
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.nfgsdk.R
import environment.EnvironmentResolver
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the screen tests of sign-in, the error screen and the web pages share. */
internal object AuthScreens {
    /** Starts the backend stand-in once and points the SDK at it. */
    fun startBackend() {
        System.setProperty(EnvironmentResolver.BACKEND_URL, BackendServer.start())
    }

    /** A device with enough memory for games, and the app started with the SDK. */
    fun setUpDevice() {
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        // The app start (androidx.startup, once a process) hands the app to the SDK
        NetflixSdkInitializer().create(RuntimeEnvironment.getApplication())
        idleUntil("the platform is ready") { NetflixPlatformProvider.netflixPlatform?.isReady() == true }
    }

    /** Forgets the platform and the backend's state changes, for the next test's app start. */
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
            Thread.sleep(20)
        }
    }

    /** The SDK's screens, as the game reaches them. */
    fun sdkUi(): SdkUiApi = NetflixGames.getInstance().getSdkUiApi()

    /** Opens the sign-in screen as the game does and goes from the welcome dialog to the login dialog. */
    fun openLogin(): Pair<SdkAuthActivity, LoginDialogFragment> {
        sdkUi().showLoginPasswordUi()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SdkAuthActivity::class.java, intent).setup().get()
        idleUntil("the welcome dialog shows") { activity.dialogFragment<WelcomeDialogFragment>() != null }
        activity.dialogFragment<WelcomeDialogFragment>()!!.view<Button>(R.id.welcomeSignInButton).performClick()
        idleUntil("the login dialog shows") { activity.dialogFragment<LoginDialogFragment>() != null }
        return activity to activity.dialogFragment<LoginDialogFragment>()!!
    }

    fun LoginDialogFragment.signIn(email: String, password: String) {
        view<EditText>(R.id.loginEmail).setText(email)
        view<EditText>(R.id.loginPassword).setText(password)
        view<Button>(R.id.loginSignInButton).performClick()
    }

    inline fun <reified T : DialogFragment> FragmentActivity.dialogFragment(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }

    fun <V : View> DialogFragment.view(id: Int): V = requireView().findViewById(id)
}
