package com.netflix.mediaclient.android.app

import com.netflix.mediaclient.StatusCode

open class NetflixStatus @JvmOverloads constructor(
    @JvmField val statusCode: StatusCode,
    override var message: String? = null
) : Status {
    override fun getStatusCode(): StatusCode = statusCode

    override fun toString(): String = "$statusCode ${message ?: ""}".trim()
}
