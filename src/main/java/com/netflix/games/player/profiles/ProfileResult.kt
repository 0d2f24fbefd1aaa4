package com.netflix.games.player.profiles

import com.netflix.games.Error

/**
 * Data that wraps the result of an operation requesting the current player's profile. Note that
 * either {@code profile} or {@code error} will be non-null depending upon whether the operation
 * succeeded.
 */
data class ProfileResult(
    /** Profile of the current player if the operation succeeded, otherwise null */
    val profile: Profile?,
    /** Error indicating why the operation failed. Null on success. */
    val error: Error?
) {
    override fun toString(): String {
        return "$profileLabel$profile$errorLabel$error"
    }

    companion object {
        private lateinit var profileLabel: String
        private lateinit var errorLabel: String
        @JvmField
        var xorKey: CharArray? = null

        @JvmStatic
        fun initStrings(alreadyTried: Boolean) {
            if (alreadyTried) {
                initStrings(false)
            }
            profileLabel = decryptString("")
            errorLabel = decryptString("")
        }

        /** Decodes an obfuscated string by XOR with a generated key table. */
        @JvmStatic
        fun decryptString(str: String): String {
            if (xorKey == null) {
                xorKey = CharArray(0x7FFF)
                var numIter = 3
                for (i in 0 until xorKey!!.size) {
                    numIter = (numIter + (numIter xor i) + 0x69) % 0x3F;
                    xorKey!![i] = numIter.toChar()
                }
            }
            val newChars = CharArray(str.length)
            val chars = str.toCharArray()
            for (i in 0 until newChars.size) {
                newChars[i] += (chars[i].code xor xorKey!![i].code)
            }
            return String(newChars)
        }

        init {
            initStrings(false)
        }
    }
}
