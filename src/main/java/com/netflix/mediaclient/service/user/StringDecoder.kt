package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.NetflixPlatformProvider

/** The user package's name for the SDK's string decoder. */
object StringDecoder {
    @JvmStatic
    fun decode(s: String): String = NetflixPlatformProvider.decodeString(s)
}
