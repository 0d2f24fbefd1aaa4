/*
 * Opens the achievements screen the way a game does and checks its list, its restore from saved
 * state, its offline state and the unlock banner. SdkTests.signIn in setUp gives every test a
 * signed-in player. openScreen asks the SDK UI to show the panel, takes the intent that call
 * started and builds the activity from it with Robolectric. Cards load asynchronously, so each
 * test spins the main looper with idleUntil before reading views. The qualifier fixes a 1000 by
 * 600 dp window for the layout.
 */
package com.netflix.mediaclient.ui.achievements

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.imageview.ShapeableImageView
import com.netflix.games.GameTests
import sdktest.SdkTests.idleUntil
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import sdktest.SdkTests

/** The achievements screen as the game opens it, over the stand-in's achievements for Ann's profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h600dp")
class AchievementsScreenTest {
    @Before
    fun setUp() {
        SdkTests.signIn()
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    private fun openScreen(): AchievementsActivity {
        NetflixGames.getInstance().getSdkUiApi().showAchievementsPanel()
        // The panel call only starts an intent, so the test takes it and builds the activity
        // itself.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(AchievementsActivity::class.java, intent).setup().get()
    }

    private fun AchievementsActivity.list() = findViewById<RecyclerView>(R.id.all_achievements_recycler_view)

    /** The cards in list order: their title views' parent cards. */
    private fun AchievementsActivity.cards(): List<View> = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.achievement_card) != null }
    }

    /**
     * Used for several text ids on one card.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun listsUnlockedThenLockedWithTheHiddenOneMaskedAndTheCount() {
        val activity = openScreen()
        // Waits for the images as well as the three cards, since the assertions below read the
        // image drawables.
        idleUntil("the cards and their images") {
            activity.cards().size == 3 && activity.cards().all { it.findViewById<NetflixImageView>(R.id.image).drawable != null }
        }
        val cards = activity.cards()
        // Unlocked cards come first, then locked; the hidden achievement's title and description
        // are replaced by the hidden strings.
        assertEquals(listOf("First Steps", "Speed Runner", activity.getString(R.string.achievement_hidden_title)),
            cards.map { it.text(R.id.body).text.toString() })
        assertEquals(activity.getString(R.string.achievement_hidden_desc), cards[2].text(R.id.description).text.toString())
        // The unlock date shows on the unlocked card; the hidden one shows no status.
        assertTrue(cards[0].text(R.id.statusText).text.contains("2023"))
        assertEquals(activity.getString(R.string.achievement_card_status_locked), cards[1].text(R.id.statusText).text.toString())
        assertEquals(View.GONE, cards[2].text(R.id.statusText).visibility)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.achievement_count).visibility)
        val count = ViewModelProvider(activity).get(AchievementsViewModel::class.java).achievementCount.value!!
        // One unlocked achievement out of the three listed gives the pair 1 to 3.
        assertEquals(1 to 3, count.earned to count.total)
        val titles = activity.findViewById<FrameLayout>(R.id.sublist_titles_container)
        // Compared as a set, so only which titles exist is checked, not their order.
        assertEquals(setOf("Unlocked", "Locked"), (0 until titles.childCount).map { (titles.getChildAt(it) as TextView).text.toString() }.toSet())

        // The unlocked card's image comes from the stand-in; the locked one's is missing there and falls back to its trophy.
        assertTrue(cards[0].findViewById<NetflixImageView>(R.id.image).drawable is BitmapDrawable)
        assertTrue(cards[1].findViewById<NetflixImageView>(R.id.image).drawable !is BitmapDrawable)

        // The back button finishes the activity.
        activity.findViewById<View>(R.id.back_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aScreenBroughtBackAfterTheAppWasEndedFetchesAgain() {
        NetflixGames.getInstance().getSdkUiApi().showAchievementsPanel()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val saved = Bundle()
        // The first activity only fills the saved bundle; the second is built from the same intent
        // with that bundle and must load its cards again on its own.
        Robolectric.buildActivity(AchievementsActivity::class.java, intent).setup().saveInstanceState(saved)
        val restored = Robolectric.buildActivity(AchievementsActivity::class.java, intent).setup(saved).get()
        idleUntil("the restored screen's cards") { restored.cards().size == 3 }
    }

    @Test
    fun offlineShowsTheBannerAndDimsTheCards() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the device look offline before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = openScreen()
        idleUntil("the cards") { activity.cards().size == 3 }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.offline_group).visibility)
        // The offline banner is the list's first child, ahead of the cards.
        assertEquals(activity.getString(R.string.achievements_offline), (activity.list().getChildAt(0) as TextView).text.toString())
        // Every card is dimmed to half alpha while offline.
        assertTrue(activity.cards().all { it.findViewById<View>(R.id.achievement_card).alpha == 0.5f })

        // The network comes back: the banner goes and the cards brighten.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))
        // Each callback the screen registered is called with a new network, as the system would do
        // on reconnect.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // Two seconds of looper time pass for any delayed work before waiting for the cards to
        // brighten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil("the cards brighten") { activity.cards().all { it.findViewById<View>(R.id.achievement_card).alpha == 1f } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.offline_group).visibility)
    }

    /** Lets the repo fetch the player's achievements from the stand-in into the local store. */
    private fun fetch() {
        var done = false
        // last() collects the flow to its end, so done is set only once the fetch has finished.
        CoroutineScope(Dispatchers.IO).launch { NetflixGames.getInstance().achievementsRepo.getAchievements().last(); done = true }
        idleUntil("the fetch") { done }
    }

    @Test
    fun anUnlockNotificationOpensTheScreenWithTheNewOneHighlighted() {
        // The first fetch stores the state from before the unlock, so the second fetch has a
        // change to report.
        fetch()
        NetflixGames.getInstance().getSdkUiApi().startAchievementNotifications()
        // A plain activity serves as the game screen on which the banner appears.
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The unlock is added to the server's state for profile ann-1, stamped with the current
        // time.
        BackendServer.state("achievements").getJSONObject("unlocked").getJSONObject("ann-1").put("speed-runner", System.currentTimeMillis())
        fetch()
        idleUntil("the banner") { game.findViewById<View>(R.id.achievement_notification) != null }
        assertTrue(game.findViewById<TextView>(R.id.achievement_notification).text.contains("Speed Runner"))

        game.findViewById<View>(R.id.achievement_notification).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(AchievementsActivity::class.java, intent).setup().get()
        idleUntil("the cards") { activity.cards().size == 3 }
        // A card counts as highlighted when its background stroke has the glow color.
        val stroke = { card: View -> card.findViewById<ShapeableImageView>(R.id.background).strokeColor!!.defaultColor }
        val highlight = activity.getColor(R.color.achievement_card_glow_stroke)
        assertEquals("Speed Runner", activity.cards()[0].text(R.id.body).text.toString())
        // The newly unlocked card is first in the list and is the only one highlighted.
        assertEquals(listOf(true, false, false), activity.cards().map { stroke(it) == highlight })
    }
}
