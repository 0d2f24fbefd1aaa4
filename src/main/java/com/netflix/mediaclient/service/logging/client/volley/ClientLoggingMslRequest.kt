/*
 * Serves as a base for Volley requests whose bodies go out through MSL. ensureReady lets the
 * subclass prepare its data and then sets the URL from the configured endpoints. createMessage
 * logs the request, collects the user id and credentials, and passes the UTF-8 body to the
 * subclass's sendMslRequest, wrapping JSON and MSL failures in IOException. parseNetworkResponse
 * records the request-id header, hands the raw bytes to the subclass's handleResponseBody through
 * parseResponseBytes, and turns every failure into an error Response. Log text, header names and
 * the endpoint key sit in companion fields that initStrings fills when the class loads.
 */
package com.netflix.mediaclient.service.logging.client.volley

import android.os.SystemClock
import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Request
import com.netflix.android.volley.Response
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.ConfigFlags
import com.netflix.mediaclient.util.FormParams
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import f1.MslConfig
import credentials.UserCredentials
import defaults.DefaultValues
import java.io.IOException
import java.net.MalformedURLException
import java.nio.charset.StandardCharsets
import logutils.LogHelper
import mslexecutor.MslResponse
import org.json.JSONException

abstract class ClientLoggingMslRequest<T>(): MSLVolleyRequest<T>() {
    /**
     * prepareData always runs before setUrl, and the endpoint is looked up by dataKey. The cast
     * fails with ClassCastException if mslConfig is not an MslConfig.
     */
    final override fun ensureReady() {
        val endpoints = (mslConfig as MslConfig).endpoints
        this.prepareData()
        setUrl(endpoints.lookup(dataKey))
    }

    final override fun createMessage(paramsMap: HashMap<String, String>): MslResponse {
        var userId: String? = null
        var headers: MutableMap<String, String>? = null
        try {
            headers = this.headers
        } catch (t: Throwable) {
            Log.error(errorLogTag, loggingErrorMessage, t)
        }
        try {
            val paramsBody = getParamsBody()
            // postBody is used only in the debug log below. The payload actually sent is
            // paramsBody.
            var postBody: String? = null
            if (method == 0) {
                try {
                    val formParams = FormParams()
                    if (formParams.params.size > 0) {
                        postBody = toUrlEncodedString(formParams)
                    }
                } catch (t: Throwable) {
                    Log.error(errorLogTag, credentialErrorMessage, t)
                }
            }
            // Every header and every entry of paramsMap is written out one per line, but only when
            // debug logging is on.
            if (Log.debugEnabled) {
                Log.debug(logTag, classLogPrefix + javaClass.simpleName)
                Log.debug(logTag, requestLabel + path)
                Log.debug(logTag, bodyLabel + paramsBody)
                Log.debug(logTag, payloadLabel + postBody)
                Log.debug(logTag, requestLogPrefix + url)
                if (headers == null || headers.size < 1) {
                    Log.debug(logTag, noHeadersMessage)
                } else {
                    for (key in headers.keys)
                        Log.debug(logTag, headerLogPrefix + key + keyValueSeparator + headers[key])
                }

                if (paramsMap.size < 1) {
                    Log.debug(logTag, noParamsMessage)
                } else {
                    for (key in paramsMap.keys)
                        Log.debug(logTag, paramLogPrefix + key + keyValueSeparator + paramsMap[key])
                }
            }
            val registry = credentialRegistry
            var credentials: UserCredentials? = null
            // With no registry, userId and credentials stay null and reach sendMslRequest as null.
            if (registry != null) {
                userId = registry.userId
                credentials = registry.userCredentials
                if (Log.debugEnabled) {
                    Log.debug(logTag, userIdLogPrefix + userId)
                    Log.debug(logTag, cryptoContextLabel + (credentials != null))
                }
            }

            Log.debug(logTag, sendingMessage)
            // If getParamsBody returned null, the !! throws a NullPointerException. None of the
            // catches below handle it, so it propagates to the caller.
            return this.sendMslRequest(paramsBody!!.toByteArray(StandardCharsets.UTF_8), this.headers, userId, credentials)
        } catch (e: JSONException) {
            Log.error(logTag, jsonExceptionMessage, e)
            throw IOException(e)
        } catch (e: MslErrorException) {
            Log.error(logTag, mslErrorMessage, e)
            handleMslError(e)
            throw IOException(e)
        } catch (e: MslException) {
            Log.error(logTag, mslExceptionMessage, e)
            throw IOException(e)
        }
    }

    abstract fun prepareData()

    abstract fun handleResponseBody(responseBody: ByteArray)

    @Throws(MalformedURLException::class)
    abstract fun sendMslRequest(payload: ByteArray, headers: MutableMap<String, String>?, userId: String?, credentials: UserCredentials?): MslResponse

    @Throws(VolleyError::class)
    fun parseResponseBytes(rawData: ByteArray?): Any {
        lastRequestTime = SystemClock.elapsedRealtime()
        try {
            handleResponseBody(rawData!!)
        } catch (e: Exception) {
            // StatusCodeError is kept out of this debug log, while other exceptions are logged
            // when the flag is on.
            if (ConfigFlags.enabled && e !is StatusCodeError) {
                Log.debug(logTag, e, exceptionMessagePrefix + e.message)
            }
            // These two types are rethrown unchanged through the cast; any other exception is
            // wrapped in a new VolleyError.
            if (e is ParsingException || e is StatusCodeError) {
                throw e as VolleyError
            }
            throw VolleyError(e)
        }

        // For example, a start at 1000 ms and an end at 1250 ms leave 250 in lastRequestTime.
        lastRequestTime = SystemClock.elapsedRealtime() - lastRequestTime
        if (Log.debugEnabled) {
            Log.info(logTag, responseTimePrefix + lastRequestTime + elapsedSuffix + javaClass)
        }
        // The same companion string is returned whatever the body held. Anything the subclass
        // parses has to be kept by the subclass itself.
        return successResult
    }

    final override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        var parsedResponse: Any? = null
        val key = requestIdHeader

        var requestId: String? = null
        if (response?.headers != null) {
            val headers = response.headers
            val contentLength = headers?.get(contentLengthHeader)
            val contentType = headers?.get(contentTypeHeader)
            requestId = headers?.get(key)
            // The request-id header value is stored in payload. It becomes null when the header is
            // missing.
            payload = requestId
            if (Log.debugEnabled) {
                LogHelper.appendAndLog(StringBuilder(contentHeadersPrefix).append(contentLength).append(headerSeparator).append(contentType).append(headerLogSuffix), requestId, logTag)
            }
            if (StringUtils.isNotEmpty(contentType)) {
                try {
                    contentType!!.toLong()
                } catch (t: Throwable) {
                    Log.error(logTag, contentLengthParseError, t)
                }
            }
            // This parse only checks the value: the number is discarded, and a failure is logged
            // without stopping the response handling.
            if (StringUtils.isNotEmpty(contentLength)) {
                try {
                    contentLength!!.toLong()
                } catch (t: Throwable) {
                    Log.error(logTag, contentLengthParseErrorMessage, t)
                }
            }
        } else {
            // A null response also reaches response!! below. The NullPointerException is caught
            // there and returned as an error Response.
            Log.warn(logTag, nullResponseMessage)
        }
        try {
            parseResponseBytes(response!!.data)
            parsedResponse = successResult
            if (Log.debugEnabled) {
                Log.debug(logTag, responseLogPrefix + String(response.data))
            }
        } catch (e: Exception) {
            // No exception escapes this method, because every failure becomes an error Response
            // wrapping a VolleyError.
            return if (e is VolleyError) {
                Response<T>(e)
            } else {
                Response<T>(VolleyError(e))
            }
        }
        // The success value is the companion string cast unchecked to T, passed with a null second
        // argument.
        return Response<T>(
            parsedResponse as T,
            null)
    }

    override fun getPriority(): Request.Priority {
        return Request.Priority.a
    }

    /**
     * Every instance returns the same tag, so a Volley cancelAll with that tag matches all of
     * these requests.
     */
    override fun getTag(): Any? {
        return DefaultValues.REQUEST_TAG
    }

    /**
     * All fields are lateinit, and the init block below assigns every one of them when the
     * companion loads, before any request method can read them.
     */
    companion object {

        private lateinit var logTag: String
        private lateinit var classLogPrefix: String
        private lateinit var requestLabel: String
        private lateinit var bodyLabel: String
        private lateinit var payloadLabel: String
        private lateinit var requestLogPrefix: String
        private lateinit var noParamsMessage: String
        private lateinit var keyValueSeparator: String
        private lateinit var headerLogPrefix: String
        private lateinit var noHeadersMessage: String
        private lateinit var userIdLogPrefix: String
        private lateinit var cryptoContextLabel: String
        private lateinit var sendingMessage: String
        private lateinit var jsonExceptionMessage: String
        private lateinit var mslErrorMessage: String
        private lateinit var mslExceptionMessage: String
        private lateinit var responseTimePrefix: String
        private lateinit var elapsedSuffix: String
        private lateinit var successResult: String
        private lateinit var exceptionMessagePrefix: String
        private lateinit var errorLogTag: String
        private lateinit var paramLogPrefix: String
        private lateinit var loggingErrorMessage: String
        private lateinit var credentialErrorMessage: String
        private lateinit var nullParameterMessage: String
        private lateinit var headerSeparator: String
        private lateinit var contentLengthParseError: String
        private lateinit var contentLengthParseErrorMessage: String
        private lateinit var headerLogSuffix: String
        private lateinit var contentHeadersPrefix: String
        private lateinit var responseLogPrefix: String
        private lateinit var nullResponseMessage: String
        private lateinit var contentLengthHeader: String
        private lateinit var contentTypeHeader: String
        private lateinit var requestIdHeader: String
        private lateinit var dataKey: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(reinit: Boolean) {
            // With reinit true, the false pass runs first and then the assignments repeat. The
            // nested call passes false, so the recursion goes only one level deep.
            if (reinit) initStrings(false)

            // Each value comes from LoggingEventsCLv2MslRequest.decodeString. dataKey picks the
            // endpoint in ensureReady, and the three header names are read in
            // parseNetworkResponse.
            elapsedSuffix = LoggingEventsCLv2MslRequest.decodeString("")
            loggingErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            contentLengthHeader = LoggingEventsCLv2MslRequest.decodeString("")
            headerSeparator = LoggingEventsCLv2MslRequest.decodeString("")
            noParamsMessage = LoggingEventsCLv2MslRequest.decodeString("")
            keyValueSeparator = LoggingEventsCLv2MslRequest.decodeString("")
            responseLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            contentLengthParseError = LoggingEventsCLv2MslRequest.decodeString("")
            bodyLabel = LoggingEventsCLv2MslRequest.decodeString("")
            mslErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            contentTypeHeader = LoggingEventsCLv2MslRequest.decodeString("")
            noHeadersMessage = LoggingEventsCLv2MslRequest.decodeString("")
            responseTimePrefix = LoggingEventsCLv2MslRequest.decodeString("")
            nullParameterMessage = LoggingEventsCLv2MslRequest.decodeString("")
            cryptoContextLabel = LoggingEventsCLv2MslRequest.decodeString("")
            dataKey = LoggingEventsCLv2MslRequest.decodeString("")
            jsonExceptionMessage = LoggingEventsCLv2MslRequest.decodeString("")
            successResult = LoggingEventsCLv2MslRequest.decodeString("")
            credentialErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            classLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            logTag = LoggingEventsCLv2MslRequest.decodeString("")
            paramLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            headerLogSuffix = LoggingEventsCLv2MslRequest.decodeString("")
            mslExceptionMessage = LoggingEventsCLv2MslRequest.decodeString("")
            payloadLabel = LoggingEventsCLv2MslRequest.decodeString("")
            contentLengthParseErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            nullResponseMessage = LoggingEventsCLv2MslRequest.decodeString("")
            sendingMessage = LoggingEventsCLv2MslRequest.decodeString("")
            userIdLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            errorLogTag = LoggingEventsCLv2MslRequest.decodeString("")
            exceptionMessagePrefix = LoggingEventsCLv2MslRequest.decodeString("")
            requestIdHeader = LoggingEventsCLv2MslRequest.decodeString("")
            requestLabel = LoggingEventsCLv2MslRequest.decodeString("")
            headerLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            requestLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            contentHeadersPrefix = LoggingEventsCLv2MslRequest.decodeString("")
        }
    }
}
