/*
 * Drives game-facing clients through NetflixGames after a sign-in and checks their effects. The
 * effects are asynchronous, so each test polls with idleUntil rather than asserting at once. Log
 * checks search the serialized events in the event store. Config checks wait for a listener.
 * Achievement checks collect a flow's final value on a background coroutine.
 */
package com.netflix.games

import backend.BackendServer
import sdktest.SdkTests.idleUntil
import com.netflix.games.performance.crashreporting.CrashReporterConfig
import com.netflix.games.performance.telemetry.Custom
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider
import filter.AchievementFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch
import logging.LogFlusher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTests

/** Deep links, crash reporting, telemetry and achievements as a game reaches them through NetflixGames. */
@RunWith(RobolectricTestRunner::class)
class GameClientsTest {
    /**
     * A getter rather than a stored value, so every access reads the instance that exists after
     * signIn.
     */
    private val games get() = NetflixGames.getInstance()

    @Before
    fun setUp() {
        SdkTests.signIn()
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /** Waits until the consolidated log holds an event whose JSON contains [text]. */
    private fun awaitLogged(text: String) {
        val store = NetflixPlatformProvider.netflixPlatform!!.serviceLocator.findAgent(LogFlusher::class.java)!!.logUploader.eventStore!!
        idleUntil("an event with $text in the log") {
            // Matches against each whole serialized event, so the text counts wherever it appears.
            // The read happens while holding the store's monitor.
            synchronized(store) { store.entries.values.any { text in it.toJSONObject().toString() } }
        }
    }

    @Test
    fun aDeepLinkReachesTheLog() {
        games.deepLinks.handleDeepLink("mygame://play?level=seven", true)
        awaitLogged("play?level=seven") // JSON writes the slashes escaped
    }

    @Test
    fun aHandledExceptionAndTheBreadcrumbsBeforeItReachTheLog() {
        games.crashReporting.logHandledException(IllegalStateException("boss fight failed"))
        awaitLogged("boss fight failed")
        // The breadcrumb is left before the second exception, so finding its text shows that
        // breadcrumbs are logged along with a later exception.
        games.crashReporting.leaveBreadcrumb("entered level 7")
        games.crashReporting.logHandledException(IllegalStateException("again"))
        awaitLogged("entered level 7")
    }

    @Test
    fun theCrashReporterConfigComesWithTheServersProject() {
        val changed = mutableListOf<CrashReporterConfig>()
        games.crashReporting.registerConfigChangeListener { changed.add(it) }
        // The listener is called asynchronously, so the test waits for its first call before
        // reading changed[0].
        idleUntil("the configuration changes") { changed.isNotEmpty() }
        assertEquals("stand-in-crash-project", games.crashReporting.getCrashReporterConfig().projectId)
        assertEquals("ann-1", changed[0].playerId)
    }

    @Test
    fun aTelemetryEventReachesTheLog() {
        games.telemetry.logEvent(Custom("boss-defeated", "{\"boss\":\"dragon\"}"))
        awaitLogged("dragon")
    }

    private fun <T> last(flow: Flow<T>): T {
        val values = mutableListOf<T>()
        // flow.last() only returns once the flow completes, so this helper relies on the repo's
        // flows completing.
        CoroutineScope(Dispatchers.IO).launch { values.add(flow.last()) }
        idleUntil("the flow's last value") { values.isNotEmpty() }
        return values[0]
    }

    @Test
    fun theRepoListsAndCountsThePlayersAchievementsAlsoFromTheStoreWhenOffline() {
        val repo = games.achievementsRepo
        // A filter that accepts every achievement, so the list is all of them, in the order the
        // repo gives.
        val all = last(repo.getFilteredAchievements(AchievementFilter { true }))
        assertEquals(listOf("first-steps", "speed-runner", "secret-room"), all.map(Achievement::achievementId))
        assertTrue(all[0].status is AchievementStatus.UnlockedStatus)
        assertTrue((all[2].status as AchievementStatus.HiddenStatus).isHidden)
        assertEquals(AchievementCount(1, 3), last(repo.getAchievements()))

        // Marks the /msl path (MslRequestConfig.MSL_PATH) unavailable in the backend state. The
        // repo must then give the same count without the server.
        BackendServer.state.getJSONArray("unavailable").put("/msl")
        assertEquals(AchievementCount(1, 3), last(repo.getAchievements()))
    }
}
