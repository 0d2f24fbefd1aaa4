package com.netflix.mediaclient.service.user

/** Names of the sign-in modes that LoginParams.mode holds. */
object LoginModes {
    const val NONE = 0
    const val PASSWORD = 1
    const val HEADLESS = 2

    @JvmStatic
    fun nameOf(mode: Int): String = when (mode) {
        NONE -> "NONE"
        PASSWORD -> "PASSWORD"
        HEADLESS -> "HEADLESS"
        else -> mode.toString()
    }
}
