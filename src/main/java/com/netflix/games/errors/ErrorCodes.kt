/*
 * Groups the SDK's negative integer error codes by feature area and supplies a string-decoding
 * helper. Each area has its own band: general failures use -1 to -9, blob storage starts at -1001,
 * profiles at -2001, stats at -3001, leaderboards at -4001 and achievements at -5001, so a code's
 * band shows which area it belongs to. The decode helper does not touch the codes and keeps its
 * key table in a shared mutable field.
 */
package com.netflix.games.errors

@Suppress("ObjectPropertyName")
object ErrorCodes {
    object Common {
        const val TIMEOUT = -6
        const val INTERRUPTED_BY_PLAYER_SWITCH = -4
        const val INTERNAL = -1
        const val PLATFORM_NOT_INITIALIZED = -2
        const val PLAYER_NOT_SELECTED = -3
        const val DISK_ACCESS = -5
        const val SERVICE_UNAVAILABLE = -8
        const val NETWORK = -7
        const val NOT_SUPPORTED = -9
    }

    object Profiles {
        const val PROFILE_REQUEST_LIMIT_EXCEEDED = -2001
        const val PROFILE_NOT_FOUND = -2002
        const val PROFILE_UNAVAILABLE = -2003
        const val PREFERRED_LANGUAGE_INVALID = -2004
    }

    object Stats {
        const val STAT_NAME_NOT_FOUND = -3001
        const val STAT_VALUE_NOT_FOUND = -3002
        const val STAT_ARCHIVED = -3003
    }

    object Achievements {
        const val ACHIEVEMENT_NOT_FOUND = -5001
        const val ACHIEVEMENT_ARCHIVED = -5002
    }

    object Leaderboards {
        const val LEADERBOARD_NOT_FOUND = -4001
        const val LEADERBOARD_NAME_INVALID = -4002
        const val LEADERBOARD_PLAYER_ENTRY_NOT_FOUND = -4003
    }

    object BlobStore {
        const val BLOB_NAME_NOT_FOUND = -1001
        const val BLOB_LIMIT_EXCEEDED = -1002
        const val BLOB_SIZE_LIMIT_EXCEEDED = -1003
        const val BLOB_NAME_INVALID = -1004
    }

    /**
     * Stays null until the first decode call builds it; as a public JVM field it can be read or
     * replaced from outside, and decode uses whatever array is there.
     */
    @JvmField
    var decodeTable: CharArray? = null

    // XOR-decodes an obfuscated string with a lazily generated key table.
    @JvmStatic
    fun decode(s: String): String {
        // The check and the assignment are not synchronized, so two threads may both build a
        // table, but both tables come out identical.
        if (decodeTable == null) {
            val table = CharArray(32767)
            decodeTable = table
            var value = 3
            for (i in 0 until 32767) {
                // Each entry depends on the previous value and the index; the sum is never
                // negative, so every entry is in 0..62 and the XOR changes only a character's low
                // six bits.
                value = (value + (value xor i) + 83) % 63
                table[i] = value.toChar()
            }
        }
        val table = decodeTable!!
        val decoded = CharArray(s.length)
        val chars = s.toCharArray()
        // Character i is XORed with table entry i, so the output has the input's length and
        // decoding the result again gives back the input.
        for (i in 0 until s.length) {
            decoded[i] = (chars[i].code xor table[i].code).toChar()
        }
        return String(decoded)
    }
}
