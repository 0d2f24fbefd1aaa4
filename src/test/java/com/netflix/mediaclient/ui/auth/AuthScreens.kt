package com.netflix.mediaclient.ui.auth

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.nfgsdk.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTests.idleUntil

/** What the screen tests of sign-in, the error screen and the web pages share. */
internal object AuthScreens {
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
