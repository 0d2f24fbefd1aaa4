/*
 * Reports a submitted StatRecord together with an AggregatedStat that may be null; toString prints
 * both between a decoded prefix and separator, and a missing aggregate prints as null.
 */
package com.netflix.games.progression.stats

data class SubmitStatRecordResult(
    val submittedStat: StatRecord,
    val aggregatedStat: AggregatedStat?
) {
    override fun toString(): String {
        // String concatenation calls each nested object's own toString, so the output embeds the
        // StatRecord and AggregatedStat text.
        return toStringPrefix + (submittedStat) + toStringSeparator + (aggregatedStat)}
    
    companion object {
        lateinit var submittedStatCheckMessage: String
        
        lateinit var toStringPrefix: String
        
        lateinit var toStringSeparator: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            submittedStatCheckMessage = StatRecord.decodeString("")
            toStringPrefix = StatRecord.decodeString("")
            toStringSeparator = StatRecord.decodeString("")
        }
        init {initStrings(false)}
    }
}
