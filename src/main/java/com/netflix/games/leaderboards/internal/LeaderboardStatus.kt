/*
 * Maps each leaderboard read outcome to the numeric code the game receives; OK is 0.
 */
package com.netflix.games.leaderboards.internal

import com.netflix.games.errors.ErrorCodes

/** Outcome of a leaderboard request; [value] is the error code a game receives. */
enum class LeaderboardStatus(val value: Int) {
    OK(0),
    INTERNAL(ErrorCodes.Common.INTERNAL),
    NETWORK(ErrorCodes.Common.NETWORK),
    PLAYER_NOT_SELECTED(ErrorCodes.Common.PLAYER_NOT_SELECTED),
    /**
     * Leaderboards matches a server error code against these constant names, so renaming one
     * changes which server codes it catches.
     */
    LEADERBOARD_NOT_FOUND(ErrorCodes.Leaderboards.LEADERBOARD_NOT_FOUND),
    LEADERBOARD_NAME_INVALID(ErrorCodes.Leaderboards.LEADERBOARD_NAME_INVALID),
    LEADERBOARD_PLAYER_ENTRY_NOT_FOUND(ErrorCodes.Leaderboards.LEADERBOARD_PLAYER_ENTRY_NOT_FOUND);

    companion object {
        @JvmStatic
        fun decode(s: String): String = ErrorCodes.decode(s)
    }
}
