package com.netflix.games.storage.blobs

import java.util.Base64

class Base64BlobContainer(timestamp:String? = null, val base64String:String?) : BlobContainer(base64String?.let { Base64.getDecoder().decode(it) }, timestamp) {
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
