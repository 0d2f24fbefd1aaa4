package com.netflix.games.player.access

/**
 * Data that describes a player in a player access event
 */
data class PlayerAccessInfo(
    /** The id for the player */
    val playerId: String
) {
    override fun toString(): String {
        return "$toStringPrefix$playerId"
    }

    companion object {
        private lateinit var toStringPrefix: String
        private lateinit var playerIdParamName: String

        @JvmStatic
        fun initStrings(alreadyTried: Boolean) {
            if (alreadyTried) {
                initStrings(false)
            }
            toStringPrefix = PlayerAccessEventType.decryptString("")
            playerIdParamName = PlayerAccessEventType.decryptString("")
        }

        init {
            initStrings(false)
        }
    }
}
