package com.netflix.games.player.profiles

import com.netflix.games.NetflixResult

/** Describes the profile of the current player. */
abstract class CurrentProfile(id: String, handle: String?, preferredLanguage: String?) :
    Profile(id, handle) {
    /** The player's preferred language. */
    val preferredLanguage: String? = preferredLanguage

    /**
     * Returns the access token for this player's legacy gamer account.
     */
    abstract fun getLegacyGamerAccessToken(): NetflixResult<String>

    /**
     * Returns the profile ID for this player's legacy gamer account.
     */
    abstract fun getLegacyGamerProfileId(): NetflixResult<String>

    companion object {
        private lateinit var idParamName: String

        @JvmStatic
        fun initStrings(alreadyTried: Boolean) {
            if (alreadyTried) {
                initStrings(false)
            }
            idParamName = ProfileResult.decryptString("")
        }

        init {
            initStrings(false)
        }
    }
}
