/*
 * Tests the game menu activity with a user signed in: the profile card, the device ESN revealed by
 * a long press, the discovery page's sections and game cards, the buttons that start other
 * screens, signing out with success and with failure, and the menu without network. Each test
 * opens the menu through MenuScreens.openMenu, which waits for the profile card, checks started
 * screens through the activity shadow's intent queue and polls with idleUntil where the backend
 * answers asynchronously. Failures are made by listing the /msl path as unavailable in
 * BackendServer.state.
 */
package com.netflix.mediaclient.ui.menu

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import backend.BackendServer
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import sdktest.SdkTests.idleUntil
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.menu.MenuScreens.fragment
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.web_view.AccountWebViewActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.nfgsdk.R
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = SdkTests.tearDown()

    private fun MenuActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MenuActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun MenuActivity.nextStarted() = shadowOf(this).nextStartedActivity

    /** Clicks the game card titled [title] of the discovery page, as a touch on it does. */
    private fun MenuActivity.clickGameCard(title: String) {
        // The discovery page is a Compose view; its first child implements ViewRootForTest and
        // exposes the semantics tree, since the cards are not Android views with ids.
        val page = findViewById<ComposeView>(R.id.game_discovery_page).getChildAt(0) as ViewRootForTest
        // getAllSemanticsNodes(true) reads the merged tree, so a card's node carries its title
        // text together with its click action; first throws if no card has that title.
        val card = page.semanticsOwner.getAllSemanticsNodes(true).first { node ->
            node.config.contains(SemanticsActions.OnClick) &&
                node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == title }
        }
        // Runs the click action as a touch would, then idles so the resulting start is recorded.
        card.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theMenuShowsTheProfileDeviceAndGamesAndItsButtonsOpenTheirScreens() {
        SdkTests.signIn()
        val menu = MenuScreens.openMenu()
        val profile = menu.findViewById<ProfileView>(R.id.profile_view)
        assertEquals("Ann", profile.profileName.text.toString())
        assertEquals("ann_plays", profile.profileHandle.text.toString())
        assertEquals(app.getString(R.string.menu_manage_game_handle_button), menu.text(R.id.manage_game_handle_button))
        // The ESN text arrives asynchronously but stays hidden until the long press on the version
        // view below.
        idleUntil("the ESN shows") { menu.text(R.id.deviceEsn).startsWith("ESN: NFGSDK-") }
        assertEquals(View.GONE, menu.findViewById<View>(R.id.deviceEsn).visibility)
        menu.findViewById<View>(R.id.ngpUserVer).performLongClick()
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.deviceEsn).visibility)

        // Sections are read from the view model once page loading is IDLE, not from the Compose
        // tree.
        idleUntil("the discovery page shows") { menu.fragment().viewModel.gamePageState.value.pageLoadingState == LoadingState.IDLE }
        val sections = menu.fragment().viewModel.gamePageState.value.gameSectionsStates.map { it.data.title }
        assertEquals(listOf("Popular games", "New games"), sections)
        menu.clickGameCard("Tile Quest")
        // A game card starts the game's store page, not an activity of the SDK.
        assertEquals("market://details?id=com.example.tilequest", menu.nextStarted().dataString)

        idleUntil("the achievements card shows") { menu.findViewById<View>(R.id.achievement_count_group).visibility == View.VISIBLE }
        menu.click(R.id.achievement_count_group)
        assertEquals(AchievementsActivity::class.java.name, menu.nextStarted().component!!.className)

        menu.click(R.id.manage_game_handle_button)
        assertEquals(IdentityActivity::class.java.name, menu.nextStarted().component!!.className)
        menu.click(R.id.help_settings)
        assertEquals(ExternalLinkActivity::class.java.name, menu.nextStarted().component!!.className)
        menu.click(R.id.community_guidelines_settings)
        assertEquals(ExternalLinkActivity::class.java.name, menu.nextStarted().component!!.className)
        menu.click(R.id.account_settings)
        // The account page starts only after an asynchronous step, so the test waits for any
        // intent first.
        idleUntil("the account page opens") { shadowOf(menu).peekNextStartedActivity() != null }
        val account = menu.nextStarted()
        assertEquals(AccountWebViewActivity::class.java.name, account.component!!.className)
        // The key of the extra is not fixed here, so every extra is scanned for the account path
        // carrying a token.
        assertTrue(account.extras!!.keySet().any { "/web/account?nftoken=" in account.extras!!.get(it).toString() })

        menu.click(R.id.switch_profile_button)
        assertEquals(ProfilesGateActivity::class.java.name, menu.nextStarted().component!!.className)
        // Switching profile starts the gate and finishes the menu.
        assertTrue(menu.isFinishing)
    }

    /**
     * Sign-out asks for confirmation; the positive button confirms it.
     */
    private fun signOut(menu: MenuActivity) {
        menu.click(R.id.signOutSetting)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.logout_confirmation_dialog_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun signingOutAfterTheConfirmationClosesTheMenu() {
        SdkTests.signIn()
        val menu = MenuScreens.openMenu()
        signOut(menu)
        idleUntil("the menu closes") { menu.isFinishing }
    }

    @Test
    fun aSignOutThatFailsSaysSoAndKeepsTheMenu() {
        SdkTests.signIn()
        val menu = MenuScreens.openMenu()
        // Locked on BackendServer because its state is read on other threads; listing /msl as
        // unavailable makes the sign-out request fail.
        synchronized(BackendServer) { BackendServer.state.put("unavailable", JSONArray().put("/msl")) }
        signOut(menu)
        idleUntil("the error shows") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.nflx_logout_error) }
        // A failed sign-out shows a toast and leaves the menu open; the close button still
        // finishes it.
        assertFalse(menu.isFinishing)
        menu.click(R.id.closeButton)
        assertTrue(menu.isFinishing)
    }

    @Test
    fun withoutNetworkTheMenuDisablesWhatNeedsItAndTheGamesFailToLoad() {
        SdkTests.signIn()
        val menu = MenuScreens.openMenu()
        assertTrue(menu.findViewById<Button>(R.id.signOutSetting).isEnabled)

        // Both the backend and connectivity are made to fail, so the menu sees the network lost.
        synchronized(BackendServer) { BackendServer.state.put("unavailable", JSONArray().put("/msl")) }
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Reports a disconnected network, then tells each registered callback of the loss as the
        // platform would.
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, false, android.net.NetworkInfo.State.DISCONNECTED))
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // Two seconds of main looper clock let the menu react to the loss.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertFalse(menu.findViewById<Button>(R.id.signOutSetting).isEnabled)
        assertFalse(menu.findViewById<Button>(R.id.switch_profile_button).isEnabled)

        // A second menu opened while offline starts with the network-dependent buttons disabled,
        // and its game page ends in ERROR with a toast.
        val offline = MenuScreens.openMenu()
        assertFalse(offline.findViewById<Button>(R.id.signOutSetting).isEnabled)
        idleUntil("the games fail to load") { offline.fragment().viewModel.gamePageState.value.pageLoadingState == LoadingState.ERROR }
        idleUntil("the refresh error shows") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_no_network_message) }
    }
}
