/*
 * Tests the profile gate opened for a switch of profile. setUp signs in as ann-1, asks the SDK UI
 * API for the gate, creates the auth activity from the queued intent so that it starts the gate,
 * then builds the gate from the next intent and waits for three profile views. Tests click those
 * views and enter PINs in the dialog fragment, and judge the outcome by the current profile guid
 * in IdentityScreens.users and by the screen the gate starts for a result.
 */
package com.netflix.mediaclient.ui.identity

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.AuthScreens.dialogFragment
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.identity.IdentityScreens.idleUntil
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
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

/** The profile gate of Ann's account: Ann (handle), Ben (PIN 1234, no handle), Kids (no handle). */
@RunWith(RobolectricTestRunner::class)
class ProfilesGateTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var gate: ProfilesGateActivity

    @Before
    fun setUp() {
        SdkTests.startPlatform()
        IdentityScreens.signIn("ann-1")
        // Opened as a game opens it: through the SDK's UI API and the sign-in screen
        NetflixGames.getInstance().getSdkUiApi().showProfileGate(ProfileGateReason.SWITCH_PROFILE)
        // create() is enough: the auth activity starts the gate during its creation and is never
        // needed resumed.
        Robolectric.buildActivity(SdkAuthActivity::class.java, shadowOf(app).nextStartedActivity).create()
        gate = Robolectric.buildActivity(ProfilesGateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil("the profiles show") { profiles().size == 3 }
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * Profile views are direct children of the root layout; any other children are filtered out.
     */
    private fun profiles() = gate.findViewById<ConstraintLayout>(R.id.constraintLayoutRoot).let { root ->
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ProfileView>()
    }

    /**
     * single fails the test if the name matches no view or more than one.
     */
    private fun profile(name: String) = profiles().single { it.profileName.text.toString() == name }

    private fun pinDialog() = gate.dialogFragment<ProfilePinDialogFragment>()

    /**
     * The gate starts the handle screen for a result, so it is read from that queue; null when
     * nothing has been started.
     */
    private fun startedScreen() = shadowOf(gate).nextStartedActivityForResult?.intent?.component?.className

    @Test
    fun profilesShowAndOneWithoutPinIsChosen() {
        assertEquals("ann_plays", profile("Ann").profileHandle.text.toString())
        assertEquals(app.getString(R.string.game_handle_hint), profile("Kids").profileHandle.text.toString())
        assertEquals(View.VISIBLE, profile("Ben").pinLock.visibility)
        // A profile without a PIN keeps its lock INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, profile("Ann").pinLock.visibility)
        assertTrue(profiles().all { !it.contentDescription.isNullOrEmpty() })
        // Avatars load asynchronously; a BitmapDrawable only appears once an image has arrived.
        idleUntil("each profile's avatar loads") { profiles().all { it.avatar.drawable is BitmapDrawable } }

        gate.onBackPressed()
        // Back does not close the gate opened for a switch of profile.
        assertFalse(gate.isFinishing)

        // Kids has no handle yet: on to the handle screen
        profile("Kids").performClick()
        idleUntil("the handle screen opens") { startedScreen() == IdentityActivity::class.java.name }
        // The clicked profile is already current when the handle screen opens.
        assertEquals("ann-3", IdentityScreens.users.currentProfile?.profileGuid)

        profile("Ann").performClick()
        // A profile that has a handle closes the gate instead of opening the handle screen.
        idleUntil("the gate closes") { gate.isFinishing }
        assertEquals("ann-1", IdentityScreens.users.currentProfile?.profileGuid)
    }

    @Test
    fun aLockedProfileAsksForItsPin() {
        profile("Ben").performClick()
        idleUntil("the PIN dialog shows") { pinDialog() != null }
        val pin = pinDialog()!!.requireView()

        pin.findViewById<EditText>(R.id.pin_input).setText("0000")
        // Entering four digits submits with no button; the wrong PIN is reported and the current
        // profile stays ann-1.
        idleUntil("the wrong PIN is told") { pin.findViewById<View>(R.id.pin_error).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.profile_pin_error_incorrect), pin.findViewById<TextView>(R.id.pin_error).text.toString())
        assertEquals("ann-1", IdentityScreens.users.currentProfile?.profileGuid)

        pin.findViewById<EditText>(R.id.pin_input).setText("1234")
        // Ben has no handle yet: on to the handle screen
        idleUntil("the handle screen opens") { startedScreen() == IdentityActivity::class.java.name }
        // Only the correct PIN switches to ann-2.
        assertEquals("ann-2", IdentityScreens.users.currentProfile?.profileGuid)
        idleUntil("the PIN dialog closes") { pinDialog() == null }
    }
}
