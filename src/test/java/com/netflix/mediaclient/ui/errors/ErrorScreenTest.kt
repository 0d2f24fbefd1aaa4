/*
 * Checks the SDK's error activity: that the UI API starts it for a status, and how it lays out and
 * acts on two status codes passed in an extras bundle. Each of the other tests starts it through
 * startSdkErrorActivity, takes the queued intent from the application shadow, builds the activity
 * from it, then clicks a button and idles until the activity finishes.
 */
package com.netflix.mediaclient.ui.errors

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.ui.auth.AuthScreens
import sdktest.SdkTests.idleUntil
import com.netflix.mediaclient.util.ErrorExtrasParser
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SdkTests.startPlatform()

    @After
    fun tearDown() = SdkTests.tearDown()

    @Test
    fun theGameOpensTheErrorScreenForAStatus() {
        AuthScreens.sdkUi().launchErrorActivityForStatus(NetflixStatus(StatusCode.APP_UPDATE_REQUIRED))
        // Only the start is checked; the activity is never built in this test.
        assertEquals(SdkErrorActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tooManyDevicesOffersSignOutWhichClosesTheScreen() {
        // The status goes in as its integer value under the parser's key, which is where the
        // screen reads it back.
        val extras = Bundle().apply { putInt(ErrorExtrasParser.STATUS_CODE, StatusCode.TOO_MANY_DEVICES.value) }
        SdkErrorActivity.startSdkErrorActivity(app, extras)
        val activity = Robolectric.buildActivity(SdkErrorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals(app.getString(R.string.too_many_games_title), activity.findViewById<TextView>(R.id.titleTextView).text)
        assertEquals(app.getString(R.string.try_again), activity.findViewById<TextView>(R.id.primaryActionButton).text)
        val signOut = activity.findViewById<TextView>(R.id.secondaryActionButton)
        // The secondary button is visible for this status and offers the sign-out.
        assertEquals(View.VISIBLE, signOut.visibility)
        assertEquals(app.getString(R.string.generic_error_logout), signOut.text)

        signOut.performClick()
        idleUntil("the sign-out closes the screen") { activity.isFinishing }
    }

    @Test
    fun aNetworkErrorsTryAgainChecksAccessAgainAndClosesTheScreen() {
        // A signed-in user lets the access check that follows the retry succeed and close the
        // screen.
        SdkTests.signIn()
        val extras = Bundle().apply { putInt(ErrorExtrasParser.STATUS_CODE, StatusCode.NO_NETWORK.value) }
        SdkErrorActivity.startSdkErrorActivity(app, extras)
        val activity = Robolectric.buildActivity(SdkErrorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.network_error_title), activity.findViewById<TextView>(R.id.titleTextView).text)

        activity.findViewById<TextView>(R.id.primaryActionButton).performClick()
        // The click does not finish the screen at once: it waits for the asynchronous access
        // check, which the following idleUntil lets complete.
        assertFalse(activity.isFinishing)
        idleUntil("the access check closes the screen") { activity.isFinishing }
    }
}
