package com.netflix.mediaclient.android.app

import com.netflix.mediaclient.StatusCode

interface Status {
    fun getStatusCode(): StatusCode

    fun isSucceeded(): Boolean = getStatusCode().isSucceeded()

    fun isError(): Boolean = !isSucceeded()

    /** A message for the user, when the status carries one. */
    val message: String?
        get() = null

    fun shouldDisplayMessage(): Boolean = !message.isNullOrBlank()
}
