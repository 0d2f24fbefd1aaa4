/*
 * Wraps a failure cause with a message, and offers a static helper that restores a string by
 * XOR-ing each char with a key table that is built on first use and shared across calls.
 */
package com.netflix.nfgsdk.internal.cloudsave

internal class CloudSaveException(message: String, throwable: Throwable) : Exception(message, throwable) {

    companion object {
        @JvmField
        var decodeTable: CharArray? = null

        // Reverses the XOR string encoding against a lazily built key table
        @JvmStatic
        fun decode(s: String): String {
            if (decodeTable == null) {
                val newTable = CharArray(32767)
                decodeTable = newTable
                var value = 3
                for (i in 0 until 32767) {
                    value = (value + (value xor i) + 15) % 63
                    newTable[i] = value.toChar()
                }
            }
            val keys = decodeTable!!
            val decoded = CharArray(s.length)
            val chars = s.toCharArray()
            // Char i is XOR-ed with key i, so input longer than 32767 chars throws, and every key
            // stays in 0..62 because of the % 63.
            for (i in 0 until s.length) {
                decoded[i] = decoded[i] + (chars[i].code xor keys[i].code)
            }
            return String(decoded)
        }
    }
}
