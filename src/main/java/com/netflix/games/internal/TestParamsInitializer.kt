/*
 * A startup initializer with no dependencies that logs the given Context and returns it wrapped in
 * a ContextWrapper. Its companion also provides the decode helper that NetflixSdkInitializer uses
 * for its log text.
 */
package com.netflix.games.internal

import android.content.Context

import androidx.startup.Initializer

import com.netflix.mediaclient.Log

import testparams.ContextWrapper

class TestParamsInitializer : Initializer<Any?> {
    companion object {
        @JvmField
        var decodeTable: CharArray? = null

        // XOR-decodes an obfuscated string with a lazily generated key table.
        @JvmStatic
        fun decode(s: String): String {
            if (decodeTable == null) {
                val table = CharArray(32767)
                decodeTable = table
                var value = 3
                for (i in 0 until 32767) {
                    // Same scheme as ErrorCodes.decode, but with a different added constant, so
                    // the tables differ from their first entry and the two decoders give different
                    // results for any non-empty input.
                    value = (value + (value xor i) + 36) % 63
                    table[i] = value.toChar()
                }
            }
            val table = decodeTable!!
            val buffer = CharArray(s.length)
            val str = s.toCharArray()
            for (index in 0 until s.length) {
                buffer[index] = (str[index].code xor table[index].code).toChar()
            }
            return String(buffer)
        }
    }

    override fun create(context: Context): Any {
        Log.d(decode(""), decode("") + context + ")")
        return ContextWrapper(context)
    }

    /**
     * Having no dependencies lets startup run this first when NetflixSdkInitializer lists it.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
