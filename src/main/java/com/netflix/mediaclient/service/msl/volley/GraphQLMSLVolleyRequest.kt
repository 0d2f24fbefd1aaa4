/*
 * Sends a GraphQL-style request through an MslClient and turns the reply into a Volley Response.
 * Subclasses supply the operation name, prepareParams and extractResult. ensureReady sets the URL
 * from the MslRequestConfig endpoint and builds the headers. createMessage then runs
 * executeRequest, which merges those headers into the params, sends a JSON body holding only the
 * operation name, and runs it through a DefaultRequestExecutor. parseNetworkResponse logs reply
 * headers, wraps the raw reply in ResponseData and hands it to parseResponse, which checks the
 * status, extracts the payload and records timing in lastRequestTime.
 */
package com.netflix.mediaclient.service.msl.volley

import android.os.SystemClock
import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Response
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.ConfigFlags
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import credentials.UserCredentials
import msl.RequestPaths
import httprequest.HttpRequest
import logutils.LogHelper
import mslclient.ExecutionRequest
import mslclient.MslClient
import mslclient.MslStore
import mslclient.ResponseData
import mslexecutor.DefaultRequestExecutor
import mslexecutor.MslResponse
import mslexecutor.RequestExecutor
import mslexecutor.RequestInfo
import mslmessage.MslRequestData
import mslutils.MslUtils
import requestconfig.MslRequestConfig
import java.io.IOException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * The request-building and response-parsing methods are final, so subclasses can only change the
 * operation name, parameter preparation, result extraction, compression and request path.
 */
abstract class GraphQLMSLVolleyRequest<T> : MSLVolleyRequest<T>() {

    /**
     * Every MslException from executeRequest leaves as an IOException: an MslErrorException first
     * goes to handleMslError and is then wrapped. For other MslExceptions, an IOException found as
     * the deepest cause is rethrown unwrapped, so a network failure keeps its own type. Exceptions
     * that are not MslExceptions pass through unchanged.
     */
    final override fun createMessage(params: HashMap<String, String>): MslResponse {
        try {
            return executeRequest(params)
        } catch (e: MslErrorException) {
            handleMslError(e)
            throw IOException(e)
        } catch (e: MslException) {
            Log.error(logTag, executeFailedMessage, e)
            // With no cause, e itself counts as the root; being an MslException rather than an
            // IOException, it falls through to the wrapping throw below.
            val rootCause: Throwable? = if (e.cause == null) {
                e
            } else {
                MSLVolleyRequest.getRootCause(e.cause)
            }

            if (rootCause is IOException) {
                throw rootCause
            }
            throw IOException(e)
        }
    }

    /**
     * mslStore must be set and must be an MslClient, or the !! or the later cast throws. The
     * caller's params map is changed in place: header entries are added to it and the same map
     * goes into the RequestInfo.
     */
    fun executeRequest(params: HashMap<String, String>): MslResponse {
        Log.debugFormat(logTag, executeLogFormat, javaClass.simpleName)
        val mslStore: MslStore = this.mslStore!!
        var requestHeaders: Map<String, String>?
        try {
            requestHeaders = headers
        } catch (err: Throwable) {
            Log.error(errorTag, headersErrorMessage, err)
            requestHeaders = null
        }
        if (requestHeaders != null) {
            // putAll replaces any param that has the same key as a header, so header values win.
            params.putAll(requestHeaders)
        }
        val paramsBody: String = getParamsBody()
        // A method value of 0 selects defaultMethodName; any other value selects otherMethodName.
        val methodName = if (method == 0) defaultMethodName else otherMethodName
        // Only built to be written to the debug log.
        val request = HttpRequest(url, methodName, params, null, paramsBody)
        if (Log.debugEnabled) {
            Log.debug(logTag, uriLogPrefix + url)
            Log.debug(logTag, requestLogPrefix + request)
        }
        // Without a registry the message is built with a null user id and null credentials, and
        // hasCredentials is false.
        val credentialRegistry: MSLUserCredentialRegistry? = this.credentialRegistry
        val userId: String?
        val credentials: UserCredentials?
        if (credentialRegistry != null) {
            userId = credentialRegistry.userId
            credentials = credentialRegistry.userCredentials
            if (Log.debugEnabled) {
                Log.debug(logTag, userIdLogPrefix + userId)
                Log.debug(logTag, credentialsLogPrefix + credentials)
            }
        } else {
            userId = null
            credentials = null
        }
        // An empty body aborts before any client work. The default getParamsBody never returns an
        // empty string, because even an empty JSONObject serializes to "{}".
        if (StringUtils.isEmpty(paramsBody)) {
            throw NullPointerException()
        }

        val bodyBytes: ByteArray = paramsBody.toByteArray(StandardCharsets.UTF_8)
        val hasCredentials: Boolean = credentials != null
        val requestPath: Any = getRequestPath()
        val extras: List<Any?> = Collections.emptyList()
        val compress: Boolean = shouldCompress()
        val client = mslStore as MslClient
        val executor: RequestExecutor = DefaultRequestExecutor(client)
        // url here is the value ensureReady sets from the config endpoint, if ensureReady has
        // already run.
        val requestUrl: URL = client.buildUrl(requestPath, url)
        val requestData: MslRequestData = client.buildRequestData(bodyBytes, userId, credentials, hasCredentials, compress)
        val executionRequest = ExecutionRequest()
        val requestInfo = RequestInfo(client.requestConfig, client.requestOptions, requestUrl, params, requestPath, extras)
        executionRequest.requestInfo = requestInfo
        // The message is built from the same RequestInfo that is attached to the execution request
        // above.
        executionRequest.message = client.messageFactory.buildMessage(client.mslContext, requestData, requestInfo)
        try {
            return executor.execute(executionRequest)
        } finally {
            MslUtils.release(executionRequest)
        }
    }

    final override fun ensureReady() {
        // The URL is set before the headers are built, so both come from the same config state
        // before executeRequest reads them.
        setUrl((mslConfig as MslRequestConfig).endpoint.url.toExternalForm())
        buildRequestHeaders()
    }

    /**
     * Called from buildRequestHeaders after the first extra header entry is added and before the
     * second.
     */
    abstract fun prepareParams()

    @Suppress("UNCHECKED_CAST")
    final override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        super.parseNetworkResponse(response)
        val headers = response.headers
        if (headers != null) {
            val primaryValue = headers[primaryHeaderName]
            val secondaryValue = response.headers[secondaryHeaderName]
            // The request id is stored even when the header is absent, in which case it becomes
            // null.
            responseRequestId = response.headers[requestIdHeaderName]
            if (Log.debugEnabled) {
                val message = StringBuilder(responseHeaderPrefix).append(primaryValue).append(headerSeparator).append(secondaryValue).append(headerSuffix)
                LogHelper.appendAndLog(message, responseRequestId, logTag)
            }
            if (StringUtils.isNotEmpty(secondaryValue)) {
                try {
                    java.lang.Long.parseLong(secondaryValue)
                } catch (t: Throwable) {
                    Log.error(logTag, secondaryParseErrorMessage, t)
                }
            }
            if (StringUtils.isNotEmpty(primaryValue)) {
                try {
                    java.lang.Long.parseLong(primaryValue)
                } catch (t: Throwable) {
                    Log.error(logTag, longParseErrorMessage, t)
                }
            }
        } else {
            Log.warn(logTag, missingHeadersMessage)
        }
        val responseData: ResponseData
        try {
            Log.debug(logTag, buildResponseMessage)
            // If the reply cannot be wrapped, the result is a ParseException response, not a
            // thrown exception.
            responseData = ResponseData(defaultResponseKey, response.headers, response.statusCode, response.data)
        } catch (e: Throwable) {
            Log.error(logTag, parseErrorMessage, e)
            return Response(ParseException(e))
        }
        val result: Any
        try {
            result = parseResponse(responseData)
            if (Log.debugEnabled) {
                Log.debugObject(logTag, responseLogMessage, result)
            }
        } catch (e: Exception) {
            // A VolleyError such as a StatusCodeError from parseResponse is returned as-is so its
            // subtype reaches the listener; other exceptions are wrapped.
            if (e is VolleyError) {
                return Response(e)
            }
            return Response(VolleyError(e))
        }
        // The value is the String returned by extractResult; the cast to T is unchecked because of
        // type erasure.
        return Response(result as T, null)
    }

    /**
     * Passed to buildRequestData as the compress flag; subclasses override it to turn compression
     * on.
     */
    open fun shouldCompress(): Boolean {
        return false
    }

    @Throws(VolleyError::class)
    fun parseResponse(data: ResponseData): Any {
        // Start stamp in milliseconds since boot. If it reads 1000 and the end stamp reads 1250,
        // lastRequestTime later becomes 250.
        lastRequestTime = SystemClock.elapsedRealtime()
        val result: String?
        try {
            checkStatusCode(data)
            result = extractResult(data.body)
        } catch (e: Exception) {
            // Status-code errors are never debug-logged here; other failures are logged only when
            // ConfigFlags.enabled is set.
            if (ConfigFlags.enabled && e !is StatusCodeError) {
                Log.debugException(errorTag, e, errorLogPrefix + e.message)
            }
            // StatusCodeError and any other VolleyError are rethrown unchanged; any other
            // exception is wrapped in a plain VolleyError.
            if (e is StatusCodeError) {
                throw e
            }
            if (e is VolleyError) {
                throw e
            }
            throw VolleyError(e)
        }
        // From here on the field holds the elapsed time instead of the start time.
        lastRequestTime = SystemClock.elapsedRealtime() - lastRequestTime
        if (Log.debugEnabled) {
            val message = StringBuilder(elapsedTimeLogPrefix).append(lastRequestTime).append(classLogSuffix).append(javaClass).toString()
            Log.info(logTag, message)
        }
        // A null payload still has its timing recorded before it fails with ParsingException.
        if (result == null) {
            throw ParsingException()
        }
        return result
    }

    /**
     * Called after the response data has been received and all error checks have been performed
     * to extract the logically useful content from the response data.
     *
     * @return The logically useful payload of the response.
     */
    abstract fun extractResult(response: String?): String?

    abstract val operationName: String?

    override fun getRequestPath(): Any {
        // executeRequest uses this path both to build the URL and in the RequestInfo.
        return RequestPaths.GRAPHQL
    }

    /**
     * Order matters: the first extra entry is present when prepareParams runs, and the second is
     * added after it.
     */
    final override fun buildRequestHeaders(): MutableMap<String, String> {
        val headers = super.buildRequestHeaders()
        headers[extraParamKey] = extraParamsValue
        prepareParams()
        headers[extraParamsKey] = extraParamValue
        return headers
    }

    override fun getParamsBody(): String {
        // The body is a JSON object with one bodyKey entry. If operationName is null, org.json's
        // put drops the key and the body becomes "{}".
        val name = operationName
        Log.debugFormat(logTag, bodyLogFormat, name)
        val json = JSONObject()
        try {
            json.put(bodyKey, name)
        } catch (e: JSONException) {
            // A JSONException is only logged; the body is still returned without the name.
            Log.error(logTag, bodyErrorMessage, e)
        }
        return json.toString()
    }

    /**
     * The strings are lateinit, so reading one before initStrings runs throws
     * UninitializedPropertyAccessException. The init block fills them when the companion is
     * initialized, before any instance uses them.
     */
    companion object {
        internal lateinit var missingHeadersMessage: String
        internal lateinit var errorLogPrefix: String
        internal lateinit var requestIdHeaderName: String
        internal lateinit var executeFailedMessage: String
        internal lateinit var headersErrorMessage: String
        internal lateinit var parseErrorMessage: String
        internal lateinit var defaultResponseKey: String
        internal lateinit var headerSeparator: String
        internal lateinit var credentialsLogPrefix: String
        internal lateinit var bodyLogFormat: String
        internal lateinit var elapsedTimeLogPrefix: String
        internal lateinit var longParseErrorMessage: String
        internal lateinit var exceptionParamName: String
        internal lateinit var primaryHeaderName: String
        internal lateinit var uriLogPrefix: String
        internal lateinit var bodyErrorMessage: String
        internal lateinit var executeLogFormat: String
        internal lateinit var headerSuffix: String
        internal lateinit var secondaryParseErrorMessage: String
        internal lateinit var bodyKey: String
        internal lateinit var secondaryHeaderName: String
        internal lateinit var requestLogPrefix: String
        internal lateinit var responseLogMessage: String
        internal lateinit var extraParamValue: String
        internal lateinit var logTag: String
        internal lateinit var extraParamKey: String
        internal lateinit var classLogSuffix: String
        internal lateinit var userIdLogPrefix: String
        internal lateinit var buildResponseMessage: String
        internal lateinit var responseHeaderPrefix: String
        internal lateinit var errorTag: String
        internal lateinit var extraParamsKey: String
        internal lateinit var extraParamsValue: String
        internal lateinit var defaultMethodName: String
        internal lateinit var otherMethodName: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(reinit: Boolean) {
            if (reinit) {
                initStrings(false)
            }
            requestLogPrefix = StringTable.decode("")
            primaryHeaderName = StringTable.decode("")
            userIdLogPrefix = StringTable.decode("")
            secondaryHeaderName = StringTable.decode("")
            headerSeparator = StringTable.decode("")
            bodyKey = StringTable.decode("")
            buildResponseMessage = StringTable.decode("")
            exceptionParamName = StringTable.decode("")
            bodyLogFormat = StringTable.decode("")
            classLogSuffix = StringTable.decode("")
            elapsedTimeLogPrefix = StringTable.decode("")
            bodyErrorMessage = StringTable.decode("")
            missingHeadersMessage = StringTable.decode("")
            defaultResponseKey = StringTable.decode("")
            defaultMethodName = StringTable.decode("")
            parseErrorMessage = StringTable.decode("")
            uriLogPrefix = StringTable.decode("")
            logTag = StringTable.decode("")
            extraParamValue = StringTable.decode("")
            responseHeaderPrefix = StringTable.decode("")
            requestIdHeaderName = StringTable.decode("")
            headersErrorMessage = StringTable.decode("")
            otherMethodName = StringTable.decode("")
            credentialsLogPrefix = StringTable.decode("")
            errorLogPrefix = StringTable.decode("")
            extraParamsKey = StringTable.decode("")
            extraParamKey = StringTable.decode("")
            headerSuffix = StringTable.decode("")
            executeLogFormat = StringTable.decode("")
            responseLogMessage = StringTable.decode("")
            longParseErrorMessage = StringTable.decode("")
            executeFailedMessage = StringTable.decode("")
            secondaryParseErrorMessage = StringTable.decode("")
            errorTag = StringTable.decode("")
            extraParamsValue = StringTable.decode("")
        }
    }
}
