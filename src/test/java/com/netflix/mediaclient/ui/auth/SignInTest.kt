/*
 * Drives the sign-in screen, the login-configuration fetch and the SDK's routing of sign-in and
 * profile-gate requests under Robolectric, against the platform that SdkTests starts before each
 * test and tears down after it. Most tests open the login screen through AuthScreens.openLogin,
 * submit credentials with signIn, then run the main looper with idleUntil until the activity
 * finishes, a dialog or fragment appears, or a view changes. Requests made through the SDK UI API
 * only queue an intent on the application, so those tests take it with nextStartedActivity and
 * build the activity from it themselves.
 */
package com.netflix.mediaclient.ui.auth

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import com.netflix.mediaclient.ui.identity.IdentityScreens
import com.netflix.mediaclient.ui.auth.AuthScreens.dialogFragment
import sdktest.SdkTests.idleUntil
import com.netflix.mediaclient.ui.auth.AuthScreens.signIn
import com.netflix.mediaclient.ui.auth.AuthScreens.view
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.nfgsdk.R
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * The application Robolectric created, used to resolve the expected strings so assertions
     * follow the current resources.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SdkTests.startPlatform()

    @After
    fun tearDown() = SdkTests.tearDown()

    @Test
    fun theRightPasswordSignsInAndClosesTheScreen() {
        val (activity, login) = AuthScreens.openLogin()
        login.signIn("ann@example.com", "ann-password")
        // A finishing activity is the only sign of a successful sign-in that this test checks.
        idleUntil("the screen closes") { activity.isFinishing }
    }

    @Test
    fun aWrongPasswordShowsItsErrorAndKeepsTheForm() {
        val (activity, login) = AuthScreens.openLogin()
        login.signIn("ann@example.com", "not-her-password")
        // Polls instead of asserting at once because the backend answers asynchronously; the safe
        // cast keeps the check false while there is no dialog or the latest one is of another
        // type.
        idleUntil("an error dialog shows") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.error_incorrect_password_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertFalse(activity.isFinishing)
        // After the failure the password field is expected to be cleared and the sign-in button
        // enabled again.
        assertEquals("", login.view<EditText>(R.id.loginPassword).text.toString())
        assertEquals(true, login.view<Button>(R.id.loginSignInButton).isEnabled)
    }

    @Test
    fun anEmptyPasswordIsNamedAndNothingIsSent() {
        val (_, login) = AuthScreens.openLogin()
        // The empty password is caught on the form: the error sits on the password field alone and
        // the progress view stays gone, checked without any idling.
        login.signIn("ann@example.com", "")
        assertEquals(app.getString(R.string.login_error_empty_password), login.view<EditText>(R.id.loginPassword).error)
        assertNull(login.view<EditText>(R.id.loginEmail).error)
        assertEquals(View.GONE, login.view<View>(R.id.loginProgress).visibility)
    }

    @Test
    fun learnMoreOpensTheRecaptchaDisclosure() {
        val (_, login) = AuthScreens.openLogin()
        val disclaimer = login.view<ViewGroup>(R.id.recaptchaDisclaimer)
        val parts = (0 until disclaimer.childCount).map { disclaimer.getChildAt(it) }
        // Pins the child order because the click and the visibility check below index the children
        // by position: 0 is the learn-more button, 1 the disclosure text.
        assertEquals(listOf(R.id.learnMoreButton, R.id.disclosureText), parts.map { it.id })
        parts[0].performClick()
        // After the click the button hides and the text shows, so the list reads GONE then VISIBLE
        // in child order.
        assertEquals(listOf(View.GONE, View.VISIBLE), parts.map { it.visibility })
    }

    @Test
    fun aSignedInPlayerOpeningSignInGoesOnToTheGate() {
        // With a user already signed in, the sign-in request is expected to skip the form.
        IdentityScreens.signIn("ann-1")
        AuthScreens.sdkUi().showLoginPasswordUi()
        // showLoginPasswordUi only records a start intent; building the auth activity from it runs
        // its creation, which should start the profiles gate.
        Robolectric.buildActivity(SdkAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idleUntil("the gate opens") {
            // peek leaves the intent queued; the check stays false while nothing has been started.
            shadowOf(app).peekNextStartedActivity()?.component?.className == ProfilesGateActivity::class.java.name
        }
    }

    @Test
    fun eachLoginConfigurationFetchAnswersOnce() {
        // A fresh repository rather than the platform's, so only these two callbacks are observed.
        val repo = SdkAuthRepository()
        // Synchronized because the callbacks may run off the main thread while the test reads the
        // list.
        val answers = Collections.synchronizedList(mutableListOf<String>())
        repo.fetchLoginConfig { _, _ -> answers.add("first") }
        idleUntil("the first answer") { answers.isNotEmpty() }
        repo.fetchLoginConfig { _, _ -> answers.add("second") }
        // Waiting for the second answer and then comparing the whole list also catches a callback
        // run twice, since any repeat makes the list longer than two.
        idleUntil("the second answer") { "second" in answers }
        assertEquals(listOf("first", "second"), answers)
    }

    @Test
    fun theProfileGateRequestGoesOnToTheGate() {
        // No user is signed in here; the gate request is still expected to go straight to the
        // gate.
        AuthScreens.sdkUi().showProfileGate(ProfileGateReason.PROFILE_SELECTION_REQUIRED)
        val auth = Robolectric.buildActivity(SdkAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Setting up the auth activity alone must already have started the gate and finished
        // itself, with no idling in between.
        assertEquals(ProfilesGateActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(auth.isFinishing)
    }

    @Test
    fun theCountryPickerSearchesAndPicks() {
        val (activity, login) = AuthScreens.openLogin()
        login.view<View>(R.id.countryFlagPicker).performClick()
        // The picker is a dialog fragment shown asynchronously after the click, so the test polls
        // for it.
        idleUntil("the picker shows") { activity.dialogFragment<CountrySelectorTakeoverDialogFragment>() != null }
        val picker = activity.dialogFragment<CountrySelectorTakeoverDialogFragment>()!!
        val list = picker.view<RecyclerView>(R.id.recyclerView)
        // More than one item means the country list has loaded.
        idleUntil("the countries come") { (list.adapter?.itemCount ?: 0) > 1 }

        val search = picker.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        // false leaves the query unsubmitted; the adapter is expected to filter on the text change
        // alone, leaving one match for "ger".
        search.setQuery("ger", false)
        assertEquals(1, list.adapter!!.itemCount)
        // Robolectric does not lay the list out by itself; measuring and laying it out at 480 by
        // 800 pixels creates the view holder for position 0 read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row text comes from a format resource that takes the country name and the dialling
        // code.
        assertEquals(app.getString(R.string.country_name_and_phone_code, "Germany", "+49"), row.findViewById<TextView>(R.id.countryName).text.toString())

        row.performClick()
        idleUntil("the picker closes") { activity.dialogFragment<CountrySelectorTakeoverDialogFragment>() == null }
        // The chosen code is written back to the login form once the picker has closed.
        assertEquals("+49", login.view<TextView>(R.id.countryCode).text.toString())
    }
}
