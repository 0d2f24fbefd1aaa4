/*
 * Checks through Robolectric that the account web page activity, launched from a plain host
 * activity, loads the given URL, swaps its loading logo for the web view once the page finishes,
 * keeps the last loaded URL across a stop and restart, and finishes when the toolbar's close
 * button is clicked. setUp starts the platform against the local backend server and tearDown
 * clears both, so the backend URL resolved in the test points at that server.
 */
package com.netflix.mediaclient.ui.web_view

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import com.netflix.mediaclient.ui.auth.AuthScreens
import com.netflix.nfgsdk.R
import environment.EnvironmentResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @Before
    fun setUp() = SdkTests.startPlatform()

    @After
    fun tearDown() = SdkTests.tearDown()

    @Test
    fun theAccountPageLoadsAndTheToolbarClosesIt() {
        // The plain Activity only plays the game that launches the page; its shadow records the
        // intent that startActivity sends.
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = EnvironmentResolver.backendUrl() + "/web/account"
        AccountWebViewActivity.startActivity(game, url)
        // Robolectric does not start the launched activity itself, so the recorded intent is
        // handed to a new controller.
        val controller = Robolectric.buildActivity(AccountWebViewActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        val activity = controller.get()

        val web = activity.findViewById<WebView>(R.id.externalWebView)
        val flipper = activity.findViewById<ViewFlipper>(R.id.flipper)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Until the page finishes, the flipper is expected to show the centered logo.
        assertEquals(R.id.centered_logo, flipper.currentView.id)
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to mark the
        // page as loaded.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(R.id.externalWebView, flipper.currentView.id)

        // The user follows a link, leaves the app and comes back to the page they went to
        web.loadUrl("$url?page=2")
        // The full lifecycle round trip must not reload the original URL; the page the user
        // navigated to stays the last loaded one.
        controller.pause().stop().restart().start().resume()
        assertEquals("$url?page=2", shadowOf(web).lastLoadedUrl)

        val close = ArrayList<View>()
        // The close button is found by its content description, not by id.
        activity.findViewById<Toolbar>(R.id.web_toolbar).findViewsWithText(close, activity.getString(R.string.close), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // Checked first so the later assertion shows that the click, and not the setup, finishes
        // the activity.
        assertFalse(activity.isFinishing)
        close.single().performClick()
        assertTrue(activity.isFinishing)
    }
}
