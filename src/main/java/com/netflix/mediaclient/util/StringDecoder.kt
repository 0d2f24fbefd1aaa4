package com.netflix.mediaclient.util

object StringDecoder {
    /** Extra diagnostics are on (debuggable host app). */
    @JvmStatic
    fun isLoggingEnabled(): Boolean = ConfigFlags.enabled
}
