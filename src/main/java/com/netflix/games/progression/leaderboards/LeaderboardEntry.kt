package com.netflix.games.progression.leaderboards

import com.netflix.games.player.profiles.Profile

/**
 * Represents a leaderboard entry.
 *
 * @property position The position of this entry on the leaderboard
 * @property rank The rank of this entry on the leaderboard
 * @property score The score value of this entry
 * @property profile The profile of the player achieving this score
 */
public data class LeaderboardEntry(
    public val position: Int,
    public val rank: Int,
    public val score: Long,
    public val profile: Profile,
)
