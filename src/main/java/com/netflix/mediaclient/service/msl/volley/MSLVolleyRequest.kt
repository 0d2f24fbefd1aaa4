/*
 * Base class for request objects that go through an MSL-aware Volley stack; subclasses supply
 * message creation and the success, failure and readiness hooks. setUrl records the URL once,
 * derives the path and a host hash, and setAuthority can later swap the authority.
 * buildRequestHeaders fills the map that f() caches with a request id, cookies, device, version,
 * language, retry and client headers. Parsing a network response stores returned cookies, and the
 * delivery methods compute elapsed time before handing off to handleSuccess or to onFailure with a
 * mapped status. The field startTimeMs holds the start stamp until delivery and the elapsed
 * duration afterwards.
 */
package com.netflix.mediaclient.service.msl.volley

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.CookieManager
import appinfo.AppInfo
import com.netflix.android.volley.AuthFailureError
import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Request
import com.netflix.android.volley.Response
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.msl.MSLRequest
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.FormParams
import com.netflix.mediaclient.util.HeaderUtils
import com.netflix.mediaclient.util.NetflixStatusMapper
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslErrorException
import cookies.CookieUtils
import logging.LoggingAgent
import msl.MslAgent
import mslagent.MslErrorHandler
import mslcode.MslErrorCode
import mslconfig.MslConfiguration
import mslexecutor.MslResponse
import mslclient.MslStore
import mslclient.ResponseData
import platform.PlatformContextHolder
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Collections
import java.util.HashMap
import java.util.UUID

/**
 * The constructor argument 1 is the request method code; getParamsBody treats method 0 as having
 * no body.
 */
abstract class MSLVolleyRequest<T> : Request<T>(1), MSLRequest {
    /**
     * Only gates the cookie lookup in buildRequestHeaders and is passed on to
     * HeaderUtils.addHeaders.
     */
    var context: Context? = null
    /**
     * Assigned once through setUrl, after which only setAuthority rewrites it.
     */
    var url: String? = null
        private set
    /**
     * checkUserLogout dereferences this with !!, so it must be set before a logout check runs
     * while the user agent is not ready.
     */
    var handler: Handler? = null
    /**
     * Supplies the language header, and checkUserLogout dereferences it with !!.
     */
    var userAgent: UserAgent? = null
    var deviceAuthAgent: DeviceAuthAgent? = null
    var loggingAgent: LoggingAgent? = null
    var credentialRegistry: MSLUserCredentialRegistry? = null
    /**
     * handleMslError casts this to MslErrorHandler for non-logout codes, so the instance must also
     * implement that type.
     */
    var errorMapper: MslAgent? = null
    var mslStore: MslStore? = null
    /**
     * The URL path with ApiPathPrefix removed, set by setUrl.
     */
    var path: String? = null
    /**
     * Cached by f(), so every call to buildRequestHeaders writes into the same map and entries
     * persist between calls.
     */
    var headerMap: MutableMap<String, String>? = null
    var payload: String? = null
    /**
     * The host hash from setUrl, or the authority hash from setAuthority; it is 0 when the URL is
     * empty or has no host, and o() returns it.
     */
    var urlHash = 0
    var lastRequestTime: Long = 0
    var responseRequestId: String? = null

    var mslConfig: MslConfiguration? = null
    /**
     * Random per instance, but buildRequestHeaders replaces it when the header map already carries
     * a different request id.
     */
    var requestId: UUID? = null
    /**
     * Starts as the elapsed-realtime stamp; each delivery method overwrites it with the duration
     * since that stamp.
     */
    var startTimeMs: Long = 0

    init {
        // The inherited t() runs before the id and start time are stamped.
        t()
        this.requestId = UUID.randomUUID()
        this.startTimeMs = SystemClock.elapsedRealtime()
    }

    companion object {
        /**
         * All of these are lateinit and are assigned in initStrings, which the companion init runs
         * before any member can read them.
         */
        protected lateinit var EncodeErrorMessage: String

        protected lateinit var PrimaryCookieKey: String

        protected lateinit var NotLoggedInLog: String

        protected lateinit var RequestIdHeaderKey: String

        protected lateinit var CookieSeparator: String

        protected lateinit var NotFoundFormat: String

        protected lateinit var SetCookieHeaderKey: String

        protected lateinit var CookieValuePrefix: String

        protected lateinit var LogoutLog: String

        protected lateinit var ElapsedTimePrefix: String

        protected lateinit var PlatformHeaderKey: String

        protected lateinit var ReadyCheckLog: String

        protected lateinit var BodyErrorMessage: String

        protected lateinit var ClientHeaderValue: String

        protected lateinit var PlatformHeaderValue: String

        protected lateinit var SecondaryCookieKey: String

        protected lateinit var LanguageHeaderKey: String

        protected lateinit var MslErrorNoDetailFormat: String

        protected lateinit var ClientHeaderKey: String

        protected lateinit var AgentNotReadyLog: String

        protected lateinit var MslErrorTypeLog: String

        protected lateinit var CookieHeaderKey: String

        private lateinit var UnknownDeviceValue: String

        protected lateinit var NotFoundLog: String

        protected lateinit var LogoutMessage: String

        protected lateinit var NetworkErrorPrefix: String

        protected lateinit var NullCheckMessage: String

        protected lateinit var AppVersionHeaderKey: String

        protected lateinit var AuthFailureLog: String

        protected lateinit var MslErrorDetailFormat: String

        protected lateinit var RetryCountHeaderKey: String

        protected lateinit var ApiPathPrefix: String

        protected lateinit var CookieDomainUrl: String

        protected lateinit var NoErrorDetailLog: String

        protected lateinit var NullCheckParam: String

        protected lateinit var Charset: String

        protected lateinit var ResponseBodyPrefix: String

        protected lateinit var TAG: String

        protected lateinit var AlreadySetUrlLog: String

        protected lateinit var DeviceIdHeaderKey: String

        protected lateinit var MslErrorFormat: String

        protected lateinit var MslErrorNoCauseMessage: String

        protected lateinit var ContentType: String

        protected lateinit var ElapsedClassSeparator: String

        private lateinit var CookieSuffixHeader: String

        init {
            initStrings(false)
        }

        /**
         * With force set it runs the unforced pass first and then assigns every field again, so
         * both paths end with the same assignments.
         */
        @JvmStatic
        fun initStrings(force: Boolean) {
            if (force)
                initStrings(false)
            EncodeErrorMessage = StringTable.decode("")
            PrimaryCookieKey = StringTable.decode("")
            NotLoggedInLog = StringTable.decode("")
            RequestIdHeaderKey = StringTable.decode("")
            CookieSeparator = StringTable.decode("")
            NotFoundFormat = StringTable.decode("")
            SetCookieHeaderKey = StringTable.decode("")
            CookieValuePrefix = StringTable.decode("")
            LogoutLog = StringTable.decode("")
            ElapsedTimePrefix = StringTable.decode("")
            PlatformHeaderKey = StringTable.decode("")
            ReadyCheckLog = StringTable.decode("")
            BodyErrorMessage = StringTable.decode("")
            ClientHeaderValue = StringTable.decode("")
            PlatformHeaderValue = StringTable.decode("")
            SecondaryCookieKey = StringTable.decode("")
            LanguageHeaderKey = StringTable.decode("")
            MslErrorNoDetailFormat = StringTable.decode("")
            ClientHeaderKey = StringTable.decode("")
            AgentNotReadyLog = StringTable.decode("")
            MslErrorTypeLog = StringTable.decode("")
            CookieHeaderKey = StringTable.decode("")
            UnknownDeviceValue = StringTable.decode("")
            NotFoundLog = StringTable.decode("")
            LogoutMessage = StringTable.decode("")
            NetworkErrorPrefix = StringTable.decode("")
            NullCheckMessage = StringTable.decode("")
            AppVersionHeaderKey = StringTable.decode("")
            AuthFailureLog = StringTable.decode("")
            MslErrorDetailFormat = StringTable.decode("")
            RetryCountHeaderKey = StringTable.decode("")
            ApiPathPrefix = StringTable.decode("")
            CookieDomainUrl = StringTable.decode("")
            NoErrorDetailLog = StringTable.decode("")
            NullCheckParam = StringTable.decode("")
            Charset = StringTable.decode("")
            ResponseBodyPrefix = StringTable.decode("")
            TAG = StringTable.decode("")
            AlreadySetUrlLog = StringTable.decode("")
            DeviceIdHeaderKey = StringTable.decode("")
            MslErrorFormat = StringTable.decode("")
            MslErrorNoCauseMessage = StringTable.decode("")
            ContentType = StringTable.decode("")
            ElapsedClassSeparator = StringTable.decode("")
            CookieSuffixHeader = StringTable.decode("")
        }

        @JvmStatic
        fun toUrlEncodedString(params: FormParams): String {
            val charset = Charset
            val bodyBuilder = StringBuilder()
            try {
                for ((paramName, paramValue) in params) {
                    if(paramValue != null) {
                        bodyBuilder.append(URLEncoder.encode(paramName, charset))
                        bodyBuilder.append('=')
                        bodyBuilder.append(URLEncoder.encode(paramValue, charset))
                        bodyBuilder.append('&')
                    }
                }
                return bodyBuilder.toString()
            } catch (e: Exception) {
                throw RuntimeException(EncodeErrorMessage, e)
            }
        }

        @JvmStatic
        fun getRootCause(e: Throwable?): Throwable? {
            if (e == null)
                return null
            if (e is IOException)
                return e
            return if (e.cause == null) e else getRootCause(e.cause)
        }
    }

    /**
     * If parsing or rebuilding throws, including for a null url, the url is kept unchanged, but
     * urlHash is updated to the authority's hash in either case.
     */
    final override fun setAuthority(authority: String) {
        var urlStr = this.url
        try {
            urlStr = Uri.parse(urlStr).buildUpon().authority(authority).build().toString()
        } catch (e: Exception) {
        }
        this.url = urlStr
        this.urlHash = authority.hashCode()
    }


    /**
     * Classifies a Volley error into a status error. Transport exceptions are looked for in the
     * error's cause and then in the cause's cause. For example, a VolleyError whose cause is an
     * IOException wrapping a ConnectException misses on the first check and becomes
     * CONNECTION_FAILED on the second.
     */
    final override fun b(err: VolleyError): VolleyError {
        var errCode: StatusCode?
        var statusError: VolleyError
        val subErr = err.cause
        errCode = null
        if (subErr is UnknownHostException) {
            errCode = StatusCode.UNKNOWN_HOST
        } else if (subErr is ConnectException) {
            errCode = StatusCode.CONNECTION_FAILED
        } else if (subErr is SocketTimeoutException) {
            errCode = StatusCode.SOCKET_TIMEOUT
        }
        if (errCode == null) {
            val cause = err.cause
            val rootCause = cause?.cause
            if (rootCause is UnknownHostException) {
                errCode = StatusCode.UNKNOWN_HOST
            } else if (rootCause is ConnectException) {
                errCode = StatusCode.CONNECTION_FAILED
            } else if (rootCause is SocketTimeoutException) {
                errCode = StatusCode.SOCKET_TIMEOUT
            }
        }
        // A transport classification takes precedence over any HTTP status. Errors that are
        // neither transport failures nor ServerError instances are returned unchanged.
        if (errCode != null) {
            statusError = StatusCodeError(errCode, err.cause)
        } else {
            statusError = err
            if (err is ServerError) {
                val response = err.a
                // Only 413, 404 and 502 get dedicated codes; every other value becomes
                // SERVER_ERROR with the original error attached.
                when (response.a) {
                    413 -> statusError = StatusCodeError(StatusCode.REQUEST_TOO_LARGE)
                    404 -> statusError = StatusCodeError(StatusCode.NOT_FOUND)
                    502 -> statusError = StatusCodeError(StatusCode.BAD_GATEWAY)
                    else -> statusError = StatusCodeError(StatusCode.SERVER_ERROR, err)
                }
            }
        }
        return statusError
    }

    /**
     * Lazily creates a single mutable HashMap: the empty map is always the immutable EMPTY_MAP, so
     * it is replaced before being cached and returned on every later call.
     */
    final override fun f(): MutableMap<String, String>? {
        if (headerMap != null)
            return headerMap
        var tmp: MutableMap<String, String>? = Collections.emptyMap()
        if (tmp == null || tmp === Collections.EMPTY_MAP)
            tmp = HashMap()
        headerMap = tmp
        return headerMap
    }

    /**
     * Builds the outgoing headers in place in the cached map from f(). Fixed headers are written
     * first, then HeaderUtils adds its own, and the retry-count and client headers are written
     * last.
     */
    open fun buildRequestHeaders(): MutableMap<String, String> {
        var requestHeaders: MutableMap<String, String>?
        try {
            requestHeaders = f()
        } catch (e: AuthFailureError) {
            Log.error(TAG, AuthFailureLog, *arrayOf<Any>(e))
            requestHeaders = null
        }

        val headers = requestHeaders!!
        // An id already in the map wins. For example, a repeat call on the same map adopts that id
        // through UUID.fromString, which throws on a malformed value. Otherwise this instance's id
        // is written into the map.
        val hasRequestId = headers.keys.contains(RequestIdHeaderKey)
        if (hasRequestId) {
            val idFromString = headers[RequestIdHeaderKey] as String
            if (!StringUtils.safeEquals(this.requestId.toString(), idFromString)) {
                this.requestId = UUID.fromString(idFromString)
            }
        } else {
            headers[RequestIdHeaderKey] = "" + this.requestId
        }

        // cookie
        val cookiebuilder = StringBuilder()
        // Without a context no lookup happens, and the Cookie header is still written as an empty
        // string.
        if (this.context != null) {
            // getInstance can throw. The failure is recorded once in the shared CookieUtils flag
            // and treated as having no cookies.
            val cookieManager: CookieManager? = try {
                CookieManager.getInstance()
            } catch (e: Throwable) {
                if (!CookieUtils.cookieManagerFailed) {
                    CookieUtils.cookieManagerFailed = true
                }
                null
            }
            val allPrimaryCookies: String?
            if (null != cookieManager) {
                allPrimaryCookies = cookieManager.getCookie(CookieDomainUrl)
            } else {
                allPrimaryCookies = null
            }
            val primaryCookie = CookieUtils.findCookie(PrimaryCookieKey, allPrimaryCookies)
            // Repeats the same guarded lookup against the same domain URL, this time to extract
            // the secondary cookie.
            val cookieManager2: CookieManager? = try {
                CookieManager.getInstance()
            } catch (e: Throwable) {
                if (!CookieUtils.cookieManagerFailed) {
                    CookieUtils.cookieManagerFailed = true
                }
                null
            }
            val allSecondaryCookies: String?
            if (null != cookieManager2) {
                allSecondaryCookies = cookieManager2.getCookie(CookieDomainUrl)
            } else {
                allSecondaryCookies = null
            }
            val secondaryCookie = CookieUtils.findCookie(SecondaryCookieKey, allSecondaryCookies)
            // The header becomes CookieValuePrefix + primary + CookieSeparator, followed by
            // CookieSuffixHeader + secondary; each part is omitted when its cookie is empty.
            if (StringUtils.isNotEmpty(primaryCookie)) {
                cookiebuilder.append(CookieValuePrefix).append(primaryCookie)
                cookiebuilder.append(CookieSeparator)
            }
            if (StringUtils.isNotEmpty(secondaryCookie))
                cookiebuilder.append(CookieSuffixHeader).append(secondaryCookie)
        }
        val cookie = cookiebuilder.toString()
        headers[CookieHeaderKey] = cookie

        val language = this.userAgent?.currentAppLanguage
        val appVersion = AppInfo.version
        val platformCtx = PlatformContextHolder.getClientContext()
        var deviceId: String? = null
        if (platformCtx != null) {
            deviceId = platformCtx.getDeviceId()
        }
        headers[AppVersionHeaderKey] = appVersion
        // UnknownDeviceValue is used when there is no client context or it has no device id.
        headers[DeviceIdHeaderKey] = deviceId ?: UnknownDeviceValue
        headers[PlatformHeaderKey] = PlatformHeaderValue
        // The language header is written only when a user agent exists and reports a language;
        // otherwise any earlier value in the cached map remains.
        if (language != null)
            headers[LanguageHeaderKey] = language
        HeaderUtils.addHeaders(this.context, headers)
        // The retry header is one more than the value l.b() returns, so a return of 0 sends "1".
        // When l is null, the header is written as an empty string.
        val retryPolicy = l
        if (retryPolicy != null) {
            headers[RetryCountHeaderKey] = (retryPolicy.b() + 1).toString()
        } else {
            headers[RetryCountHeaderKey] = ""
        }
        // Written after HeaderUtils.addHeaders, so this value replaces any client header that call
        // may have put.
        headers[ClientHeaderKey] = ClientHeaderValue
        return headers
    }

    /**
     * Method 0 never has a body. For other methods, a FormParams is encoded only when it holds
     * entries. Any failure is logged with BodyErrorMessage and yields null.
     */
    open fun getParamsBody(): String? {
        if (method == 0)
            return null
        var formData: String? = null
        try {
            val formParams = FormParams()
            if (formParams.params.size > 0)
                formData = toUrlEncodedString(formParams)
        } catch (e: Throwable) {
            Log.error(TAG, BodyErrorMessage, e)
        }

        return formData
    }

    @Throws(StatusCodeError::class)
    fun checkStatusCode(data: ResponseData) {
        Log.debug(TAG, NotFoundLog, data.statusCode)
        val status = data.statusCode
        if (status == 404) {
            throw StatusCodeError(StatusCode.NOT_FOUND, String.format(NotFoundFormat, status, url))
        }
    }

    /**
     * This is the failure delivery path. It logs the response body decoded with the platform
     * default charset, converts startTimeMs to the elapsed time, and maps the error to a status.
     * It then records an ErrorOccurred event with the numeric code, the code name and the error
     * text before calling onFailure.
     */
    final override fun a(error: VolleyError) {
        Log.verbose(TAG, NetworkErrorPrefix + error.message)
        val networkResponse = error.a
        if (networkResponse != null) {
            Log.debug(TAG, ResponseBodyPrefix + String(networkResponse.b))
        }
        // For example, a start stamp of 10_000 read at 10_750 leaves startTimeMs at 750.
        this.startTimeMs = SystemClock.elapsedRealtime() - this.startTimeMs
        val status = NetflixStatusMapper.toNetflixStatus(error)
        Logger.logEvent(ErrorOccurred(null, ErrorType.network, ErrorDetails(status.statusCode.value.toString(), status.statusCode.name, null, Log.toLogString(error), null), NetflixPlatformProvider.gamePlaySessionId))
        onFailure(status)
    }

    /**
     * This is the success delivery path: it converts startTimeMs to the elapsed time, logs it with
     * the concrete class name, and passes the response to handleSuccess.
     */
    final override fun a(response: T) {
        this.startTimeMs = SystemClock.elapsedRealtime() - this.startTimeMs
        val timeLog = ElapsedTimePrefix + this.startTimeMs + ElapsedClassSeparator + this.javaClass.simpleName
        Log.debug(TAG, timeLog)
        handleSuccess(response)
    }


    /**
     * The response must be non-null because of the !!. The method reads the cookie header string
     * from the map in response.c, stores the secondary and then the primary cookie when each is
     * non-empty, and always returns null.
     */
    override fun a(response: NetworkResponse?): Response<T>? {
        val cookieHeaders = response!!.c
        val cookieStr = cookieHeaders[SetCookieHeaderKey] as String?
        val secondaryCookie = CookieUtils.findCookie(SecondaryCookieKey, cookieStr)
        val primaryCookie = CookieUtils.findCookie(PrimaryCookieKey, cookieStr)
        if (StringUtils.isNotEmpty(secondaryCookie))
            CookieUtils.storeSecondaryCookie(secondaryCookie)
        if (StringUtils.isNotEmpty(primaryCookie))
            CookieUtils.storePrimaryCookie(primaryCookie)
        return null
    }

    /**
     * Only logs and possibly triggers a logout check; it never calls onFailure. USER_REAUTH and
     * USER_LOGOUT route to checkUserLogout. Other codes log details from errorMapper, and errors
     * without info or without a code are only logged.
     */
    fun handleMslError(e: MslErrorException) {
        val info = e.a

        if (info != null) {
            if (info.errorCode != null) {
                Log.debug(TAG, e, MslErrorFormat, info.errorId, info.errorMessage, info.errorCode!!.name, info.errorCode!!.getValue())
                val code = info.errorCode
                Log.debug(TAG, MslErrorTypeLog, code!!.name)
                if (code != MslErrorCode.USER_REAUTH && code != MslErrorCode.USER_LOGOUT) {
                    val errorDetails = (errorMapper as MslErrorHandler).toErrorDetails(e)
                    if (errorDetails != null) {
                        Log.warn(TAG, MslErrorDetailFormat, code.name, errorDetails.description)
                    } else {
                        Log.debug(TAG, NoErrorDetailLog, code.name)
                    }
                } else {
                    this.checkUserLogout()
                }
            } else {
                Log.debug(TAG, e, MslErrorNoDetailFormat, info.errorId, info.errorMessage)
            }
        } else {
            Log.error(TAG, MslErrorNoCauseMessage, e)
        }

    }

    /**
     * Synchronized on this request. When the user agent is not ready, the ready-listener
     * registration is posted to the handler instead of checking now. When it is ready, a logged-in
     * user triggers requestMslLogout and any other case is only logged.
     */
    @Synchronized
    fun checkUserLogout() {
        Log.info(TAG, ReadyCheckLog)
        if (!this.userAgent!!.isReady()) {
            Log.debug(TAG, AgentNotReadyLog)
            this.handler!!.post { NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, StringTable(this)) }
        } else {
            Log.debug(TAG, LogoutLog)
            if (this.userAgent!!.isUserLoggedIn) {
                Log.debug(TAG, LogoutMessage)
                this.userAgent!!.requestMslLogout()
            } else {
                Log.verbose(TAG, NotLoggedInLog)
            }
        }
    }

    abstract fun createMessage(params: HashMap<String, String>): MslResponse

    /**
     * Receives the value passed to the success delivery method, after the elapsed time has been
     * logged.
     */
    abstract fun handleSuccess(response: Any?)

    /**
     * Receives the status mapped from the Volley error, after the error event has been logged.
     */
    abstract fun onFailure(status: NetflixStatus)

    abstract fun ensureReady()

    /**
     * The first non-null URL wins, and later calls are only logged. Calling it with null while url
     * is still unset keeps urlHash at 0 and leaves room for a later call.
     */
    fun setUrl(url: String?) {
        if (this.url != null) {
            Log.debug(TAG, AlreadySetUrlLog)
            return
        }

        this.url = url
        val hashCode: Int
        if (!TextUtils.isEmpty(this.url)) {
            val uri = Uri.parse(this.url)
            val hostname = uri.host
            this.path = uri.path
            // A path of ApiPathPrefix + "/x" is stored as "/x"; other paths are kept as parsed.
            if (this.path!!.startsWith(ApiPathPrefix))
                this.path = this.path!!.substring(ApiPathPrefix.length)
            if (hostname != null) {
                hashCode = hostname.hashCode()
            } else {
                hashCode = 0
            }
        } else {
            hashCode = 0
        }
        this.urlHash = hashCode
    }

    /**
     * Every request reports ContentType here.
     */
    override fun d(): String = ContentType

    /**
     * Returns a new FormParams on each call.
     */
    final override fun h(): MutableMap<String, String> = FormParams()

    /**
     * Returns the hash set by setUrl or setAuthority, which is 0 before either has run.
     */
    final override fun o(): Int = this.urlHash

    /**
     * Returns the url as set by setUrl or rewritten by setAuthority.
     */
    final override fun p(): String? = this.url
}
