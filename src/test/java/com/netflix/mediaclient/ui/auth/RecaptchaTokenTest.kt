/*
 * Checks that a sign-in made through the login screen carries a reCAPTCHA token built with the
 * site key from the server's login configuration. A Robolectric shadow makes Play services report
 * available, and setUp installs a package record under the name the SDK checks, at
 * MIN_RECAPTCHA_V3_VERSION. After the screen closes, the test reads what BackendServer received
 * and looks for the site key inside the single SignIn request body.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import backend.BackendServer
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import sdktest.SdkTests.idleUntil
import com.netflix.mediaclient.ui.auth.AuthScreens.signIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import sdktest.SdkTests

/** Play services as a device with an up-to-date copy reports them. */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServicesAvailable {
    /**
     * Replaces the library method so every availability check returns SUCCESS.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServicesAvailable::class])
class RecaptchaTokenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SdkTests.startPlatform()
        // Play services installed, under the package name that the SDK checks
        val name = RecaptchaRequestHandler::class.java.getDeclaredField("playServicesPackageName")
            .apply { isAccessible = true }.get(null) as String
        // The package is installed at exactly MIN_RECAPTCHA_V3_VERSION, with an applicationInfo
        // under the same name.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            longVersionCode = RecaptchaRequestHandler.MIN_RECAPTCHA_V3_VERSION.toLong()
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    @Test
    fun theRecaptchaTokenGoesWithTheSignIn() {
        val (activity, login) = AuthScreens.openLogin()
        login.signIn("ann@example.com", "ann-password")
        // The screen finishing marks the end of the sign-in.
        idleUntil("the screen closes") { activity.isFinishing }

        val siteKey = BackendServer.state("loginConfiguration").getJSONObject("recaptcha").getString("siteKey")
        // Read under the BackendServer lock; single also fails if no SignIn request or more than
        // one was sent.
        val signIn = synchronized(BackendServer) { BackendServer.received.map { it.body.toString(Charsets.UTF_8) } }
            .single { "\"SignIn\"" in it }
        // The token must contain the site key followed by a dot; the request body is the failure
        // message.
        assertTrue(signIn, "\"$siteKey." in signIn)
    }
}
