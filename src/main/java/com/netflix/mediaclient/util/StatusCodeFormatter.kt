package com.netflix.mediaclient.util

import com.netflix.mediaclient.StatusCode

object StatusCodeFormatter {
    private val networkErrors = setOf(
        StatusCode.NO_NETWORK,
        StatusCode.CONNECTION_FAILED,
        StatusCode.UNKNOWN_HOST,
        StatusCode.SOCKET_TIMEOUT,
        StatusCode.NETWORK_ERROR,
        StatusCode.TIMEOUT
    )

    /** The code as the user sees it in an error message. */
    @JvmStatic
    fun format(statusCode: StatusCode): String = "NFG-${statusCode.value}"

    @JvmStatic
    fun isNetworkError(statusCode: StatusCode): Boolean = statusCode in networkErrors
}
