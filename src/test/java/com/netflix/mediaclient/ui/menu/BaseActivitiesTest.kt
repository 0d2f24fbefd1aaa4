/*
 * Tests behaviour the menu activity has from the SDK's base activities: the dialog each error
 * status shows, the update action that opens the store page and checks access again when the
 * activity comes back, the service-agent dialog, the user locale applied to resources, the render
 * session and the UI visibility listener. Both tests sign in and open the menu through
 * MenuScreens.openMenuController, keeping the controller so lifecycle steps can be driven. The
 * second test first resets UiVisibilityManager's counters by reflection, since activities of
 * earlier tests in the same JVM still count as visible.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.netflix.mediaclient.service.user.UserLocaleAccessor
import com.netflix.mediaclient.ui.UiVisibilityManager
import sdktest.SdkTests.idleUntil
import com.netflix.nfgsdk.R
import errors.ErrorStatuses
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Modifier
import java.util.Locale
import java.util.concurrent.TimeUnit
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class BaseActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * The latest dialog is the one the last handleErrors call showed, so each call changes what
     * this returns.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Uses the AppCompat title view's id, as AlertDialog has no getter for its title text.
     */
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The activities of earlier tests in this JVM were never destroyed: count from none. */
    private fun forgetVisibleActivities() {
        // Each field may be static or an instance field of the UiVisibilityManager object;
        // Field.set takes a null receiver only for a static field, so the modifiers pick the
        // receiver.
        for ((name, value) in listOf("activityCount" to 0, "uiVisible" to false)) {
            val field = UiVisibilityManager::class.java.getDeclaredField(name).apply { isAccessible = true }
            field.set(if (Modifier.isStatic(field.modifiers)) null else UiVisibilityManager, value)
        }
    }

    @Test
    fun errorsShowTheirDialogAndTheUpdateChecksAccessOnReturn() {
        SdkTests.signIn()
        val controller = MenuScreens.openMenuController()
        val menu = controller.get()

        menu.handleErrors(ErrorStatuses.INCORRECT_PASSWORD)
        assertEquals(app.getString(R.string.error_incorrect_password_title), shownDialog().title())
        assertEquals(app.getString(R.string.error_cta_reset_password), shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(app.getString(R.string.error_cta_try_again), shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).text)

        menu.handleErrors(ErrorStatuses.NO_NETWORK)
        assertEquals(app.getString(R.string.error_no_network_title), shownDialog().title())
        // The message ends with the formatted code: the prefix NFG- followed by the status code's
        // value.
        assertTrue(shownDialog().message().endsWith(app.getString(R.string.error_code, "NFG-${ErrorStatuses.NO_NETWORK.statusCode.value}")))

        // The store's page for the game resolves: the update opens it, and the access is checked on return.
        val store = Intent("").setData(Uri.parse(app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "StoreActivity" }
        })
        menu.handleErrors(ErrorStatuses.GAME_UPDATE)
        assertEquals(app.getString(R.string.error_game_update_title), shownDialog().title())
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The click's work is posted to the main looper; idling runs it so the start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse(app.packageName), shadowOf(menu).nextStartedActivity.data)
        // The activity now expects to check access again on its next start.
        assertTrue(menu.isExpectingCheckAuthOnStart())
        // Stops and restarts the activity as a return from the store would; the new start runs the
        // check that closes the screen.
        controller.pause().stop().restart().start().resume()
        idleUntil("the access check closes the screen") { menu.isFinishing }
    }

    @Test
    fun serviceDialogsLocaleRenderSessionAndVisibility() {
        SdkTests.signIn()
        // Collects each visibility change in order.
        val visible = mutableListOf<Boolean>()
        val listener = object : UiVisibilityManager.UiVisibilityListener {
            override fun onNetflixUiVisibilityChange(isVisible: Boolean) { visible.add(isVisible) }
        }
        forgetVisibleActivities()
        UiVisibilityManager.registerUiVisibilityChangeListener(listener)
        // Set before the menu opens so its resources use it; reset at the end so later tests run
        // in the default locale.
        UserLocaleAccessor.getInstance(app).setUserLocale(Locale.FRENCH)
        val controller = MenuScreens.openMenuController()
        val menu = controller.get()
        assertEquals("fr", menu.resources.configuration.locales[0].language)
        // With the counters reset, opening the menu gives exactly one change, to visible.
        assertEquals(listOf(true), visible)

        var confirmed = false
        // The runnable is expected to run once the dialog's positive button is clicked.
        menu.displayServiceAgentDialog("Please retry", Runnable { confirmed = true }, true)
        assertEquals(app.getString(R.string.error_login_failure_unknown_title), shownDialog().title())
        assertEquals("Please retry", shownDialog().message())
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)

        // renderNavigationLevel turns null once the avatar has rendered and the render session has
        // ended.
        idleUntil("the avatar's render ends the render session") { menu.renderSession.renderNavigationLevel == null }

        controller.pause().stop().destroy()
        // A second of main looper clock lets the destruction be reported.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // Destroying the only counted activity turns visibility off, giving true then false.
        assertEquals(listOf(true, false), visible)
        // Removing the listener and resetting the locale keep both from reaching later tests.
        UiVisibilityManager.removeUiVisibilityChangeListener(listener)
        UserLocaleAccessor.getInstance(app).setUserLocale(null)
    }
}
