package com.netflix.mediaclient.android.app

import com.netflix.mediaclient.StatusCode

open class NetflixStatus @JvmOverloads constructor(
    @JvmField val statusCode: StatusCode,
    override var message: String? = null
) : Status {
    override fun getStatusCode(): StatusCode = statusCode

    override fun toString(): String = "$statusCode ${message ?: ""}".trim()

    /** Statuses are alike when their codes are: a server's answer matches the shared ErrorStatuses. */
    override fun equals(other: Any?): Boolean = other is Status && other.getStatusCode() == statusCode

    override fun hashCode(): Int = statusCode.hashCode()
}
