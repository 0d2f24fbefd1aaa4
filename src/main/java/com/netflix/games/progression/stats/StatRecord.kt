/*
 * Holds one stat as a name and integer value, and provides decodeString, which each class in this
 * package calls to build the text its toString uses. The key table is built lazily once and kept
 * in a public field that all callers share.
 */
package com.netflix.games.progression.stats

/**
 * A progression stat
 *
 * @property name The name of the stat
 * @property value The value of the stat
 */
data class StatRecord(
    /** The name of the stat */
    val name: String,
    /** The value of the stat */
    val value: Int
) {
    override fun toString(): String {
        return toStringPrefix + (name) + toStringSeparator + (value)}
    
    companion object {
        @JvmField
        var keyTable:CharArray? = null
        @JvmStatic
        fun decodeString(inputString:String):String{
            if (keyTable==null){
                keyTable = CharArray(32767)
                val k = keyTable!!
                var n:Int = 3
                for (i in 0 until 32767){
                    // Entries stay within 0 to 62, because the sum is non-negative and reduced
                    // modulo 63.
                    n = (n + (n xor i) + 46) % 63
                    k[i] = n.toChar()
                }
            }
            val outputArr = CharArray(inputString.length)
            val inputArr = inputString.toCharArray()
            for (i in inputString.indices){
                // outputArr starts zero-filled, so adding the XOR result stores it as the
                // character; index i also reads keyTable[i], which limits input to 32767
                // characters.
                outputArr[i] = outputArr[i] + (inputArr[i].toInt() xor keyTable!![i].toInt())
            }
            return String(outputArr)
        }
        
        lateinit var toStringPrefix: String
        
        lateinit var toStringSeparator: String
        
        lateinit var nameCheckMessage: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            toStringPrefix = decodeString("")
            toStringSeparator = decodeString("")
            nameCheckMessage = decodeString("")
        }
        init {initStrings(false)}
    }
}
