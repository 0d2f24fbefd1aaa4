/*
 * Wraps a player ID string in an inline value class whose only public way to build one is parse,
 * which reports blank input as a ParseError result instead of throwing. The companion's init calls
 * initStrings when the companion is first loaded.
 */
package com.netflix.games.player.profiles

import com.netflix.games.Result

/**
 * A value class representing an ID of a Profile.
 */
@JvmInline
value class PlayerId private constructor(val value: String) {
    override fun toString(): String {
        return "${ProfileResult.decryptString("")}$value"
    }
    sealed interface ParseError {
        object Blank : ParseError {
            override fun toString(): String {
                return ProfileResult.decryptString("")
            }
        }
    }
    companion object {
        private lateinit var valueParamName: String

        @JvmStatic
        fun initStrings(alreadyTried: Boolean) {
            if (alreadyTried) {
                initStrings(false)
            }
            valueParamName = ProfileResult.decryptString("")
        }

        init {
            initStrings(false)
        }

        /**
         * Parses a string into a PlayerId; blank strings fail.
         */
        @JvmStatic
        fun parse(value: String): Result<PlayerId, ParseError> {
            // isBlank treats empty and whitespace-only strings alike, so both "" and "  " fail.
            if (value.isBlank()) {
                return Result.Failure(ParseError.Blank)
            }
            return Result.Success(PlayerId(value))
        }
    }
}
