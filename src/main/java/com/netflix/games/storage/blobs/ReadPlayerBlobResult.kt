/*
 * Pairs a BlobContainer with an optional Conflict, and prints both after a prefix and separator
 * that the companion decodes through WritePlayerBlobResult.decodeString on first use.
 */
package com.netflix.games.storage.blobs

data class ReadPlayerBlobResult(
    val blobContainer: BlobContainer,
    val conflict: Conflict?
) {
    override fun toString(): String {
        // A null conflict prints as null, and the container prints through BlobContainer.toString.
        return toStringPrefix + (blobContainer) + toStringSeparator + (conflict)}
    
    companion object {
        lateinit var blobContainerCheckMessage: String
        
        lateinit var toStringPrefix: String
        
        lateinit var toStringSeparator: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            toStringPrefix = WritePlayerBlobResult.decodeString("")
            toStringSeparator = WritePlayerBlobResult.decodeString("")
            blobContainerCheckMessage = WritePlayerBlobResult.decodeString("")
        }
        init {initStrings(false)}
    }
}
