package com.netflix.games.progression.leaderboards

/** Whether a leaderboard read may be answered from what was read before, or must go to the server. */
enum class LeaderboardOption {
    DEFAULT,
    FORCE_REFRESH
}
