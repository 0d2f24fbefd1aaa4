package com.netflix.games.progression.leaderboards

/**
 * Represents metadata for a leaderboard, including its name and the number of entries it contains.
 *
 * @property name The name of the leaderboard.
 * @property entryCount The number of entries in the leaderboard.
 */
public data class LeaderboardInfo(
    public val name: String,
    public val entryCount: Int,
)
