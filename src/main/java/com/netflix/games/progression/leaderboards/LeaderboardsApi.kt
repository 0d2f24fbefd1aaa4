/*
 * Lists the leaderboard reads a game can make. Each one answers through a Callback, and
 * leaderboardOption chooses between an earlier answer and a fresh server read.
 */
package com.netflix.games.progression.leaderboards

import com.netflix.games.Callback

/** The leaderboards of the game, as a game reads them. */
interface LeaderboardsApi {
    fun getLeaderboardInfo(leaderboardName: String, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardInfo>)

    /**
     * cursor and direction read more entries before or after a place in an earlier page.
     */
    fun getMoreLeaderboardEntries(leaderboardName: String, cursor: String, maxEntries: Int, direction: FetchDirection, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardPage>)

    fun getPlayerLeaderboardEntry(leaderboardName: String, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardEntry>)

    fun getPlayerCentricLeaderboardEntries(leaderboardName: String, maxEntries: Int, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardPage>)

    fun getTopLeaderboardEntries(leaderboardName: String, maxEntries: Int, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardPage>)
}
