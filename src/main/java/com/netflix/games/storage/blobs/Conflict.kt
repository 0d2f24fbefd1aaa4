/*
 * Pairs a remote and a local BlobContainer, and prints both through a prefix and separator that
 * the companion decodes with WritePlayerBlobResult.decodeString when the class loads.
 */
package com.netflix.games.storage.blobs

data class Conflict(
    val remote: BlobContainer,
    val local: BlobContainer
) {
    override fun toString(): String {
        // Each side prints through BlobContainer.toString, so the blob bytes appear as UTF-8 text.
        return toStringPrefix + (remote) + toStringSeparator + (local)}
    
    companion object {
        lateinit var remoteCheckMessage: String
        
        lateinit var localCheckMessage: String
        
        lateinit var toStringPrefix: String
        
        lateinit var toStringSeparator: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            remoteCheckMessage = WritePlayerBlobResult.decodeString("")
            localCheckMessage = WritePlayerBlobResult.decodeString("")
            toStringPrefix = WritePlayerBlobResult.decodeString("")
            toStringSeparator = WritePlayerBlobResult.decodeString("")
        }
        init {initStrings(false)}
    }
}
