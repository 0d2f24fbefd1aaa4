/*
 * Holds an achievement's name and lock flag and renders them as text joined with two
 * companion-object strings. The companion's init block fills those strings once through
 * initStrings, which passes each one through decode. Decode XORs each character with a key table
 * that it builds on first use and keeps in the shared xorKey field, so every later call reuses the
 * same table.
 */
package com.netflix.games.progression.achievements

data class Achievement(val name: String, val isLocked: Boolean) {
    override fun toString() = "$prefixText$name$middleText$isLocked"

    companion object {
        @JvmField
        var xorKey: CharArray? = null

        @JvmField
        var nullNameMessage = ""

        @JvmField
        var prefixText = ""

        @JvmField
        var middleText = ""


        init {
            initStrings(false)
        }



        @JvmStatic
        fun initStrings(obfuscateCallName: Boolean)
        {
            // When the flag is true, the method first calls itself with false, so the fields are
            // assigned twice; the results match because decode takes no other input.
            if(obfuscateCallName)
                initStrings(false)

            nullNameMessage = decode("")
            prefixText = decode("")
            middleText = decode("")
        }

        // Decodes a string by XOR against a lazily generated key table
        @JvmStatic
        fun decode(str: String): String
        {
            val keySize = str.length
            if(xorKey == null)
            {
                xorKey = kotlin.CharArray(Short.MAX_VALUE.toInt())
                var tempKey = 3
                for (j in 0 until Short.MAX_VALUE)
                {
                    // Each key value depends on the one before it and on the index, and the modulo
                    // keeps every entry in the range 0 to 62.
                    tempKey = (tempKey + tempKey.xor(j) + 14 ) % 63
                    xorKey!![j] = tempKey.toChar()
                }
            }

            val plainText = CharArray(keySize)
            val encryptedText = str.toCharArray()
            for(i in str.indices)
                // The new array starts zeroed, so adding the XOR result is the same as assigning
                // it.
                plainText[i] += (encryptedText[i].code xor xorKey!![i].code)

            return plainText.concatToString()

        }
    }
}
