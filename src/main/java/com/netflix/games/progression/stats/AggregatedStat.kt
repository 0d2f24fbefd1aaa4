/*
 * Pairs a stat name with its aggregated integer value; toString joins them using prefix and
 * separator text that the companion builds through StatRecord.decodeString when the class first
 * loads.
 */
package com.netflix.games.progression.stats

data class AggregatedStat(
    val name: String,
    val value: Int
) {
    override fun toString(): String {
        return toStringPrefix + (name) + toStringSeparator + (value)}
    
    companion object {
        lateinit var nameCheckMessage: String
        
        lateinit var toStringPrefix: String
        
        lateinit var toStringSeparator: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            // With true, the assignments below run twice, once in the nested call and once here,
            // and store the same values both times.
            if(recurse){initStrings(false)}
            
            nameCheckMessage = StatRecord.decodeString("")
            toStringPrefix = StatRecord.decodeString("")
            toStringSeparator = StatRecord.decodeString("")
        }
        init {initStrings(false)}
    }
}
