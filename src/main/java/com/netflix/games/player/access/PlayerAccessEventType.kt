package com.netflix.games.player.access

import com.netflix.games.player.profiles.ProfileResult

/** Kind of change a [PlayerAccessEvent] tells of. */
enum class PlayerAccessEventType {
    ACCESS_LOST,
    ACCESS_GAINED,
    PLAYER_SWITCHED;

    companion object {
        @JvmStatic
        fun decryptString(s: String): String = ProfileResult.decryptString(s)
    }
}
