/*
 * Signs in as one player and calls each leaderboard method through GameTests.result, which blocks
 * until the callback delivers a NetflixResult. The tests check paging by cursor and direction,
 * ranks against positions, the not-found error code, and which answers come from the last read
 * rather than a fresh one.
 */
package com.netflix.games

import backend.BackendServer
import com.netflix.games.GameTests.result
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.player.profiles.Profile
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardOption
import com.netflix.games.progression.leaderboards.LeaderboardPage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTests

/** A game reading the leaderboards that the backend stand-in keeps, as the signed-in player ann-1. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardsTest {
    private val board = "high-scores"
    /**
     * FORCE_REFRESH makes each call read the board again, as the last test shows, so earlier calls
     * in a test cannot mask changes.
     */
    private val option = LeaderboardOption.FORCE_REFRESH
    private val leaderboards get() = NetflixGames.getInstance().leaderboards

    @Before
    fun setUp() {
        SdkTests.signIn()
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * The !! fails the test if a page comes back without entries.
     */
    private fun LeaderboardPage.positions() = leaderboardEntries!!.map { it.position }

    @Test
    fun eachCallIsAnsweredFromTheBoard() {
        val info = result { leaderboards.getLeaderboardInfo(board, option, it) }.data!!
        assertEquals(board, info.name)
        assertEquals(7, info.entryCount)

        val top = result { leaderboards.getTopLeaderboardEntries(board, 3, option, it) }.data!!
        // Positions keep counting while ranks repeat, so tied scores share rank 2 at positions 2
        // and 3.
        assertEquals(listOf(1, 2, 3), top.positions())
        assertEquals(listOf(1, 2, 2), top.leaderboardEntries!!.map { it.rank })
        // A board of 7 entries read 3 at a time has more after the first page and nothing before
        // it.
        assertFalse(top.hasPreviousPage)
        assertTrue(top.hasNextPage)

        // After the top page's endCursor (position 3), 2 entries give positions 4 and 5.
        val next = result { leaderboards.getMoreLeaderboardEntries(board, top.endCursor!!, 2, FetchDirection.AFTER, option, it) }.data!!
        assertEquals(listOf(4, 5), next.positions())
        // Before the startCursor of that page (position 4), 2 entries give positions 2 and 3. The
        // entry at the cursor is not included.
        val back = result { leaderboards.getMoreLeaderboardEntries(board, next.startCursor!!, 2, FetchDirection.BEFORE, option, it) }.data!!
        assertEquals(listOf(2, 3), back.positions())

        // With the player at position 4, a window of 3 puts them in the middle: positions 3, 4 and
        // 5.
        val around = result { leaderboards.getPlayerCentricLeaderboardEntries(board, 3, option, it) }.data!!
        assertEquals(listOf(3, 4, 5), around.positions())

        val own = result { leaderboards.getPlayerLeaderboardEntry(board, option, it) }.data!!
        assertEquals(4, own.position)
        assertEquals(8200L, own.score)
        assertEquals(Profile("ann-1", "ann_plays"), own.profile)
    }

    @Test
    fun anUnknownBoardIsNotFound() {
        // An unknown board gives no data and an error carrying the leaderboard-not-found code.
        val answer = result { leaderboards.getTopLeaderboardEntries("no-such-board", 3, option, it) }
        assertNull(answer.data)
        assertEquals(ErrorCodes.Leaderboards.LEADERBOARD_NOT_FOUND, answer.error!!.code)
    }

    @Test
    fun theDefaultOptionAnswersFromTheLastReadAndForceRefreshReadsAgain() {
        assertEquals(7, result { leaderboards.getLeaderboardInfo(board, LeaderboardOption.DEFAULT, it) }.data!!.entryCount)
        // An eighth entry is added straight to the backend state. DEFAULT still answers 7 from the
        // earlier read, and only FORCE_REFRESH sees 8.
        BackendServer.state("leaderboards").getJSONObject(board).getJSONArray("entries")
            .put(JSONObject().put("playerId", "p-new").put("handle", "new").put("score", 1))
        assertEquals(7, result { leaderboards.getLeaderboardInfo(board, LeaderboardOption.DEFAULT, it) }.data!!.entryCount)
        assertEquals(8, result { leaderboards.getLeaderboardInfo(board, LeaderboardOption.FORCE_REFRESH, it) }.data!!.entryCount)
    }
}
