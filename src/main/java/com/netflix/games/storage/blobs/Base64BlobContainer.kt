/*
 * Builds a BlobContainer from Base64 text, decoded with Android's Base64.DEFAULT flags before it
 * reaches the parent; a null string leaves the blob null, and malformed text makes Base64.decode
 * throw IllegalArgumentException.
 */
package com.netflix.games.storage.blobs

import android.util.Base64

class Base64BlobContainer(val base64String:String?, timestamp:String? = null) : BlobContainer(base64String?.let { Base64.decode(it, Base64.DEFAULT) }, timestamp) {
    companion object {
        lateinit var decoderCheckMessage: String
        
        @JvmStatic
        fun initStrings(recurse: Boolean){
            if(recurse){initStrings(false)}
            
            decoderCheckMessage = WritePlayerBlobResult.decodeString("")
        }
        init {initStrings(false)}
    }
}
