/*
 * Exercises the handle-creation screen for profile ann-3, which has no handle yet: typing and
 * validating a handle, asking for a suggestion, and the three-page learn-more dialog. setUp signs
 * in through IdentityScreens, opens the screen from a plain activity the way the game menu does
 * and waits for its title before any test runs. The helpers read views from that one activity and
 * typing only sets the field text, so checks poll the helper text, because availability comes back
 * from the backend asynchronously.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.identity.IdentityScreens.idleUntil
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTests

/** The game handle screen of the "Kids" profile, which has no handle yet. */
@RunWith(RobolectricTestRunner::class)
class IdentityScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp before each test.
     */
    private lateinit var activity: IdentityActivity

    @Before
    fun setUp() {
        SdkTests.startPlatform()
        // Chooses the profile whose handle screen is tested; the saved handle is later looked up
        // under the same guid.
        IdentityScreens.signIn("ann-3")
        // Opened as the menu opens it
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The screen is started for a result, so its intent is taken from
        // nextStartedActivityForResult and the result code can be checked after saving.
        IdentityActivity.startIdentityCreationActivity(opener, true, AppView.netflixGameMenu)
        val intent = shadowOf(opener).nextStartedActivityForResult.intent
        activity = Robolectric.buildActivity(IdentityActivity::class.java, intent).setup().get()
        // The title only matches once the profile has loaded.
        idleUntil("the profile is shown") { text(R.id.handle_title) == app.getString(R.string.create_game_handle_title) }
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * Generic so that each caller picks the view type at the call site.
     */
    private fun <V : View> view(id: Int): V = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun type(handle: String) = view<EditText>(R.id.handle_input_field).setText(handle)
    private val saveButton get() = view<View>(R.id.handle_creation_button)

    @Test
    fun aHandleTooShortThenTakenThenAvailableIsSaved() {
        type("ab")
        // The message is formatted with 3, the minimum length the screen names; the save button
        // stays disabled with no backend call waited for.
        assertEquals(app.getString(R.string.handle_error_dialog_message_short, 3), text(R.id.handle_helper_text))
        assertFalse(saveButton.isEnabled)

        type("ann_plays")
        // ann_plays is the handle profile ann-1 already holds, so the backend reports it as taken.
        idleUntil("the handle is found taken") { text(R.id.handle_helper_text) == app.getString(R.string.handle_error_not_available) }
        assertFalse(saveButton.isEnabled)

        type("kids_plays")
        idleUntil("the handle is found free") { text(R.id.handle_helper_text) == app.getString(R.string.handle_available_text) }
        assertTrue(saveButton.isEnabled)

        saveButton.performClick()
        idleUntil("the screen closes") { activity.isFinishing }
        // Saving closes the screen with RESULT_OK, and the backend's state then holds the new
        // handle under ann-3.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("kids_plays", IdentityScreens.storedProfile("ann-3").getString("handle"))
    }

    @Test
    fun aSuggestedHandleFillsTheField() {
        val suggest = view<View>(R.id.suggest_handle_button)
        // The suggestion button stays disabled until the screen is ready to ask for one.
        idleUntil("a suggestion can be asked for") { suggest.isEnabled }
        suggest.performClick()
        idleUntil("the suggestion is checked") { text(R.id.handle_helper_text) == app.getString(R.string.handle_available_text) }
        // The suggested handle is checked for availability like a typed one before the field is
        // compared.
        assertEquals("kids", text(R.id.handle_input_field))
    }

    @Test
    fun learnMoreShowsThreePages() {
        view<View>(R.id.learn_more_button).performClick()
        idleUntil("the pages show") { dialog()?.dialog?.isShowing == true }
        val pages = dialog()!!.requireView()
        fun shown(id: Int) = pages.findViewById<View>(id).visibility == View.VISIBLE
        val pager = pages.findViewById<ViewPager2>(R.id.interstitial_pager)
        // Three pages in all; which buttons show depends on the current page.
        assertEquals(3, pager.adapter!!.itemCount)
        // ViewPager2 creates page views lazily, so the test waits until the first page's title
        // exists.
        idleUntil("the first page") { pages.findViewById<View>(R.id.handle_education_card_title) != null }
        // The first page offers only next: no back and no done.
        assertTrue(!shown(R.id.back_button) && shown(R.id.next_button) && !shown(R.id.done_button))

        pages.findViewById<View>(R.id.next_button).performClick()
        // The second page shows the profile's name, Kids for ann-3.
        idleUntil("the profile page") { pages.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Kids" }
        assertTrue(shown(R.id.back_button) && shown(R.id.next_button))

        pages.findViewById<View>(R.id.next_button).performClick()
        // Item 2 is the last of the three pages, where done replaces next.
        idleUntil("the last page") { pager.currentItem == 2 && pages.findViewById<View>(R.id.games_catalog_card_title) != null }
        assertTrue(shown(R.id.done_button) && !shown(R.id.next_button))

        pages.findViewById<View>(R.id.done_button).performClick()
        idleUntil("the pages close") { dialog() == null }
    }

    /**
     * Null once the dialog has been dismissed and removed from the fragment manager.
     */
    private fun dialog() = activity.supportFragmentManager.fragments.filterIsInstance<InterstitialDialogFragment>().firstOrNull()
}
