/*
 * Holds an optional byte blob with an optional server sync timestamp and compares them by content
 * rather than by array identity.
 */
package com.netflix.games.storage.blobs

open class BlobContainer @JvmOverloads constructor(val blob: ByteArray? = null, val serverSyncTimestamp: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a Base64BlobContainer never equals a plain BlobContainer, even
        // with the same bytes and timestamp.
        if (javaClass != other?.javaClass) return false
        
        other as BlobContainer
        
        if (blob != null) {
            if (other.blob == null) return false
            // contentEquals compares the bytes themselves, whereas array equality would only
            // compare references.
            if (!blob.contentEquals(other.blob)) return false
        } else if (other.blob != null) return false
        if (serverSyncTimestamp != other.serverSyncTimestamp) return false
        
        return true
    }
    override fun toString(): String {
        // Decodes the blob bytes as UTF-8 text; a null blob prints as null.
        return (toStringPrefix) + (blob?.toString(Charsets.UTF_8)) + toStringSeparator + (serverSyncTimestamp)}
    override fun hashCode(): Int {
        // Uses contentHashCode so that equal byte contents hash alike, matching equals.
        var result = blob?.contentHashCode() ?: 0
        result = 31 * result + (serverSyncTimestamp?.hashCode() ?: 0)
        return result
    }
    
    companion object {
        lateinit var toStringPrefix: String
        
        lateinit var toStringSeparator: String
        
        lateinit var otherCheckMessage: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            toStringPrefix = WritePlayerBlobResult.decodeString("")
            toStringSeparator = WritePlayerBlobResult.decodeString("")
            otherCheckMessage = WritePlayerBlobResult.decodeString("")
        }
        init {initStrings(false)}
    }
}
