/*
 * Wraps an optional Conflict; toString appends it after a decoded prefix and prints null when
 * there is none.
 */
package com.netflix.games.storage.blobs

data class DeletePlayerBlobResult(
    val conflict: Conflict?
) {
    override fun toString(): String {
        return (toStringPrefix) + conflict}
    
    companion object {
        lateinit var toStringPrefix: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            toStringPrefix = WritePlayerBlobResult.decodeString("")
        }
        init {initStrings(false)}
    }
}
