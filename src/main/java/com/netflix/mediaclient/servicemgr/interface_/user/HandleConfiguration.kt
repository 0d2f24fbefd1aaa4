/*
 * Holds minimum and maximum handle lengths, a pattern string and a required flag, and prints them
 * using separator strings that the companion builds when the class loads. The companion's init
 * block calls initStrings, which passes each literal through decodeString. The first decodeString
 * call fills the shared XOR_KEY table, and later calls reuse it, so toString depends on that
 * initialization having already run.
 */
package com.netflix.mediaclient.servicemgr.interface_.user

data class HandleConfiguration (
    val minLength: Int,
    val maxLength: Int,
    val pattern: String,
    val isHandleRequired: Boolean = false
)
{

    override fun toString(): String {
        return toStringPrefix + minLength + minMaxSeparator + maxLength + maxPatternSeparator +
                pattern + patternFlagSeparator + isHandleRequired + ')'
    }

    companion object {
        @JvmField
        var XOR_KEY: CharArray? = null
        private lateinit var toStringPrefix: String
        private lateinit var maxPatternSeparator: String
        private lateinit var minMaxSeparator: String
        private lateinit var nullPatternMessage: String
        private lateinit var patternFlagSeparator: String

        @JvmStatic
        fun initStrings(recursive: Boolean) {
            if (recursive) {
                initStrings(false)
            }
            // Every call reassigns all five fields, so passing recursive=true just runs the same
            // assignments twice.
            maxPatternSeparator = decodeString("")
            toStringPrefix = decodeString("")
            nullPatternMessage = decodeString("")
            minMaxSeparator = decodeString("")
            patternFlagSeparator = decodeString("")
        }

        init {
            initStrings(false)
        }

        @JvmStatic
        fun decodeString(code: String): String {
            // The table is built once, with 32767 entries. Each entry is the previous seed plus
            // (seed XOR index) plus 80, taken modulo 63, and the seed stays non-negative, so every
            // entry lies in 0..62. For example, at index 0 it is (3 + 3 + 80) % 63 = 23.
            if (XOR_KEY == null) {
                XOR_KEY = CharArray(Short.MAX_VALUE.toInt())
                var seed = 3
                for (index in 0 until Short.MAX_VALUE) {
                    seed = (seed + (seed xor index) + 80) % 63
                    XOR_KEY!![index] = seed.toChar()
                }
            }
            val result = CharArray(code.length)
            val codeChars = code.toCharArray()
            // Each output char is the input char XORed with the table entry at the same index. The
            // result array starts as zero chars, so adding yields exactly the XOR, and an empty
            // input returns an empty string.
            for (index in code.indices) {
                result[index] = result[index] + (codeChars[index].code xor XOR_KEY!![index].code)
            }
            return String(result)
        }
    }
}
