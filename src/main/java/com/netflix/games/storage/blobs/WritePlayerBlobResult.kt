/*
 * Wraps an optional Conflict and also supplies decodeString for each class in the blobs package,
 * whose companions call it while loading. The shared table is built lazily on the first call, and
 * each input character is XORed with the entry at its position.
 */
package com.netflix.games.storage.blobs

data class WritePlayerBlobResult(
    val conflict: Conflict?
) {
    override fun toString(): String {
        return (toStringPrefix) + conflict}
    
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
                    // Adds 48 where the stats classes add 46 and 41, so this package decodes with
                    // its own table; entries stay within 0 to 62.
                    n = (n + (n xor i) + 48) % 63
                    k[i] = n.toChar()
                }
            }
            val outputArr = CharArray(inputString.length)
            val inputArr = inputString.toCharArray()
            for (i in inputString.indices){
                outputArr[i] = outputArr[i] + (inputArr[i].toInt() xor keyTable!![i].toInt())
            }
            return String(outputArr)
        }
        
        lateinit var toStringPrefix: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            toStringPrefix = decodeString("")
        }
        init {initStrings(false)}
    }
}
