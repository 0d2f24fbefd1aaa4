package com.netflix.games.progression.leaderboards

/** Which way from a cursor more leaderboard entries are read. */
enum class FetchDirection {
    BEFORE,
    AFTER
}
