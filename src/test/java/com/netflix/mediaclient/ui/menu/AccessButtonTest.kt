/*
 * Tests the floating access button that the SDK UI API shows over a game activity; it is looked up
 * among the window manager's root views because it lives in its own window, not in the activity.
 * The first test shows it, clicks it to open the menu, hides it, shows it again at another gravity
 * and clears every menu, checking the logged events on the way; the second checks that no button
 * shows without a user.
 */
package com.netflix.mediaclient.ui.menu

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.ui.game.GamesMenuView
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class AccessButtonTest {
    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * Moving the main looper's clock on by a second lets show and hide animations end before views
     * are checked.
     */
    private fun idleAnimations() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    /**
     * takeIf treats a view that is still attached but not shown as absent, so a hidden button
     * reads as null.
     */
    private fun button(): GamesMenuView? = MenuScreens.windowView<GamesMenuView>(R.id.netflix_menu_view)?.takeIf { it.isShown }

    @Test
    fun theGameShowsHidesAndClearsTheAccessButtonWhichOpensTheMenu() {
        val userAgent = SdkTests.signIn()
        // Clears earlier events so the checks below see only this test's.
        MenuScreens.recordEvents()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdkUi = NetflixGames.getInstance().getSdkUiApi()

        sdkUi.createMenuView(userAgent, game, Gravity.TOP or Gravity.END)
        idleAnimations()
        val button = button()!!
        assertEquals("Welcome, ann_plays", button.findViewById<TextView>(R.id.welcome_text).text.toString())
        assertTrue(MenuScreens.events.any { "ShowCommand" in it })

        // The count before the click, so the click can be shown to log at least one more event.
        val logged = MenuScreens.events.size
        button.performClick()
        assertEquals(MenuActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        assertTrue(MenuScreens.events.size > logged)

        sdkUi.hideNetflixMenu(game)
        idleAnimations()
        assertNull(button())
        assertTrue(MenuScreens.events.any { "HideCommand" in it })

        sdkUi.createMenuView(userAgent, game, Gravity.BOTTOM or Gravity.START)
        idleAnimations()
        assertEquals(View.VISIBLE, button()!!.visibility)
        sdkUi.clearAllNetflixMenus()
        idleAnimations()
        assertNull(button())
    }

    @Test
    fun noButtonShowsWithoutASignedInUser() {
        SdkTests.startPlatform()
        MenuScreens.recordEvents()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With a null user agent no button appears, yet events are still logged.
        NetflixGames.getInstance().getSdkUiApi().createMenuView(null, game, Gravity.TOP)
        idleAnimations()
        assertNull(button())
        assertTrue(MenuScreens.events.isNotEmpty())
    }
}
