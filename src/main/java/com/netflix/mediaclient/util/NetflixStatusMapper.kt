/*
 * Turns a failed Volley request's error into a NetflixStatus. A StatusCodeError keeps its own
 * code. Other errors get a code from the exception types in their cause chain, or from error.a.a
 * for a ServerError.
 */
package com.netflix.mediaclient.util

import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.msl.MslException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Tells a failed request's status from its error. */
object NetflixStatusMapper {
    @JvmStatic
    fun toNetflixStatus(error: VolleyError): NetflixStatus {
        if (error is StatusCodeError) return NetflixStatus(error.statusCode, error.message)
        val causes = generateSequence(error.cause) { it.cause }.toList()
        // The order decides ties: an MslException wrapping a SocketTimeoutException gives
        // MSL_ERROR. The specific IOException subclasses are tested before IOException itself.
        val code = when {
            causes.any { it is MslException } -> StatusCode.MSL_ERROR
            causes.any { it is UnknownHostException } -> StatusCode.UNKNOWN_HOST
            causes.any { it is ConnectException } -> StatusCode.CONNECTION_FAILED
            causes.any { it is SocketTimeoutException } -> StatusCode.SOCKET_TIMEOUT
            error is ServerError -> when (error.a.a) {
                404 -> StatusCode.NOT_FOUND
                413 -> StatusCode.REQUEST_TOO_LARGE
                502 -> StatusCode.BAD_GATEWAY
                else -> StatusCode.SERVER_ERROR
            }
            causes.any { it is IOException } -> StatusCode.NETWORK_ERROR
            else -> StatusCode.UNKNOWN
        }
        // The message comes from the first MslException in the chain, else from the error itself.
        return NetflixStatus(code, (causes.firstOrNull { it is MslException } ?: error).message)
    }
}
