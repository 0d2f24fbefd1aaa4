/*
 * Adapts an Apollo HTTP request into an MSL Volley request and reports the outcome through a
 * callback. At construction the Apollo headers are copied across and a compression flag is read
 * from them. The request body is read as UTF-8 text through operationName, which also feeds
 * getParamsBody. Success hands the response string to the listener, and failure wraps the status
 * in an IOException for onError; both paths throw if the listener is null.
 */
package com.netflix.nfgsdk.internal.graphql.impl.request

import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpRequest
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.msl.volley.GraphQLMSLVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import java.io.IOException
import msl.RequestPaths
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource
import org.json.JSONObject

internal class NetflixApolloMslVolleyRequest(
    private val httpRequest: HttpRequest,
    listener: ResponseListener?
) :
    GraphQLMSLVolleyRequest<String>() {
    interface ResponseListener {
        fun onResponse(statusCode: Int, headers: List<HttpHeader>, responseBody: BufferedSource)
        fun onError(cause: IOException)
    }

    private val listener: ResponseListener? = listener

    private val compressionRequested: Boolean

    init {
        storeHeaders()
        compressionRequested = isCompressionRequested(httpRequest.headers)
    }

    /**
     * The listener always gets status 200 and the request's own headers, and a null response
     * becomes an empty body source.
     */
    override fun extractResult(response: String?): String? {
        Log.e("", "" + response)
        requireNotNull(listener) { "" }
            .onResponse(
                200,
                httpRequest.headers,
                (response ?: "").toResponseBody().source()
            )
        return response
    }

    /**
     * Parsing through JSONObject means a body that is not a JSON object throws JSONException here.
     */
    override fun getParamsBody(): String {
            return JSONObject(operationName).toString()
        }

    override fun handleSuccess(response: Any?) {}
    /**
     * With no message, the status code becomes the text, so code 500 gives "500".
     */
    override fun onFailure(status: NetflixStatus) {
        requireNotNull(listener) { "" }
            .onError(
                IOException(
                    StatusCodeError(
                        status.statusCode,
                        status.message ?: status.statusCode.toString()
                    )
                )
            )
    }

    override fun getRequestPath(): Any = RequestPaths.GRAPHQL

    /**
     * Each access serializes the body into a fresh Buffer; a request with no body throws
     * IllegalStateException.
     */
    override val operationName: String
        get() {
            val requestBody = httpRequest.body
            checkNotNull(requestBody) { "" }
            val bodyBuffer = Buffer()
            requestBody.writeTo(bodyBuffer)
            val body = bodyBuffer.readUtf8()
            Log.e("", body)
            return body
        }

    override fun shouldCompress(): Boolean {
        return compressionRequested
    }

    override fun prepareParams() {}
    private fun storeHeaders() {
        for (httpHeader: HttpHeader in httpRequest.headers) {
            f()!![httpHeader.name] = httpHeader.value
        }
    }

    companion object {
        // True when the flag header is present and its value parses as true.
        private fun isCompressionRequested(headers: List<HttpHeader>): Boolean {
            // Only the first matching header counts, and toBoolean ignores case, so "TRUE" enables
            // compression but "yes" does not.
            val compressionHeader = headers.find { it.name == "" }
            return compressionHeader?.value?.toBoolean() ?: false
        }
    }
}
