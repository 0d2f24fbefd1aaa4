/*
 * Holds a player ID and an optional handle, with value equality: two profiles with the same ID and
 * handle compare and hash alike, even when they are different instances or subclass instances.
 */
package com.netflix.games.player.profiles

/** Describes a player profile. */
open class Profile(playerId: String, handle: String?) {
    /** The player ID. Never null. */
    val playerId: String = playerId

    /**
     * The handle (display name) of the profile. May be null.
     */
    val handle: String? = handle

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Profile) return false
        if (playerId != other.playerId) return false
        if (handle != other.handle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = playerId.hashCode()
        // A null handle contributes 0, which keeps hashCode consistent with equals, where two null
        // handles count as equal.
        result = 31 * result + (handle?.hashCode() ?: 0)
        return result
    }

    companion object {
        private lateinit var playerIdParamName: String

        @JvmStatic
        fun initStrings(alreadyTried: Boolean) {
            if (alreadyTried) {
                initStrings(false)
            }
            playerIdParamName = ProfileResult.decryptString("")
        }

        init {
            initStrings(false)
        }
    }
}
