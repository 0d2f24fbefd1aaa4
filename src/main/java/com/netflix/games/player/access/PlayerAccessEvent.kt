package com.netflix.games.player.access

/**
 * Event that describes the current player a client can access.
 */
data class PlayerAccessEvent(
    /** Current PlayerAccessInfo, null if no player access */
    val current: PlayerAccessInfo?,
    /** Previous PlayerAccessInfo, null if no player access */
    val previous: PlayerAccessInfo?,
) {
    /** Event Type */
    fun eventType(): PlayerAccessEventType {
        return when {
            current == null -> PlayerAccessEventType.ACCESS_LOST
            previous == null -> PlayerAccessEventType.ACCESS_GAINED
            else -> PlayerAccessEventType.PLAYER_SWITCHED
        }
    }

    override fun toString(): String {
        return "$currentLabel$current$previousLabel$previous"
    }

    companion object {
        private lateinit var currentLabel: String
        private lateinit var previousLabel: String

        @JvmStatic
        fun initStrings(alreadyTried: Boolean) {
            if (alreadyTried) {
                initStrings(false)
            }
            currentLabel = PlayerAccessEventType.decryptString("")
            previousLabel = PlayerAccessEventType.decryptString("")
        }

        init {
            initStrings(false)
        }
    }
}
