package com.netflix.cl.model

/** Holds the key lookups of ErrorDetails, SampleEventArgs, TimingEvent and TimingEventArgs. */
object AppStartType {
    /** Keys stay as given. */
    @JvmStatic
    fun decodeString(s: String): String = s

    @JvmStatic
    fun decryptString(s: String): String = decodeString(s)
}
