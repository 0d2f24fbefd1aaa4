/*
 * Base for Volley requests that attaches session cookies, version, platform, language, device-key
 * and retry headers, and turns responses into calls on three abstract hooks. f() builds the
 * outgoing headers. a(NetworkResponse) saves any returned cookies, rejects responses that carry a
 * marker header, decodes the body and gives it to onBodyParsed. a(Object) forwards results to
 * onSuccess. a(VolleyError) logs an ErrorOccurred event and calls onNetflixError. Header names and
 * fixed values are static strings, set once by initStrings through StatusCodeError's decoder when
 * the class loads.
 */
package com.netflix.mediaclient.service.webclient.volley;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.netflix.android.volley.NetworkResponse;
import com.netflix.android.volley.Request;
import com.netflix.android.volley.Response;
import com.netflix.android.volley.RetryPolicy;
import com.netflix.android.volley.VolleyError;
import com.netflix.android.volley.toolbox.HttpHeaderParser;
import com.netflix.cl.Logger;
import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.NetflixStatus;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.servicemgr.NetflixDataRequest;
import com.netflix.mediaclient.util.HeaderUtils;
import com.netflix.mediaclient.util.SharedPrefsHelper;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.NetflixStatusMapper;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import cookies.CookieUtils;

import appinfo.AppInfo;

import platform.PlatformContextHolder;

import logging.LoggingAgent;

public abstract class HttpsVolleyRequest<T> extends Request<T> implements NetflixDataRequest {
    /**
     * The map is created once per request with capacity 1, and f() writes into it on every call.
     * Entries put only under a condition, such as the language or the device key, stay from an
     * earlier call even when a later call skips them.
     */
    public final HashMap headers;
    public final Context context;
    public LoggingAgent loggingAgent;
    public UserAgent userAgent;
    public DeviceAuthAgent deviceAuthAgent;
    /**
     * p() returns this URL, and a(String) rewrites its authority. urlHashCode holds that
     * authority's hash and is what o() returns.
     */
    public String baseUrl;
    public int urlHashCode;

    static String logPrefix;
    static String parseErrorMessage;
    static String cookieNameB;
    static String cookieHeaderName;
    static String emptySuccessBody;
    static String platformIdHeaderName;
    static String cookieNameA;
    static String deviceAuthKey;
    static String cookiePrefixA;
    static String deviceAuthHeaderName;
    static String logTag;
    static String setCookieHeaderName;
    static String retryCountHeaderName;
    static String responseHeaderName;
    static String cookiePrefixB;
    static String networkErrorMessage;
    static String cookieSeparator;
    static String expectedHeaderValue;
    static String platformHeaderName;
    static String cookieUrl;
    static String languageHeaderName;
    static String responseStatusLogMessage;
    static String headersLogPrefix;
    static String errorBodyPrefix;
    static String clientVersionHeaderName;
    static String platformHeaderValue;
    static String defaultPlatformId;

    public HttpsVolleyRequest(Context context) {
        super(1);
        this.headers = new HashMap(1);
        // t() runs before this.context is assigned, so any use of context inside t() would see
        // null.
        t();
        this.context = context;
    }

    // Points the request URL at the given authority
    @Override
    public final void a(String authority) {
        String url = baseUrl;
        try {
            // Only the authority (host and port) is replaced; the scheme, path and query are kept.
            url = Uri.parse(url).buildUpon().authority(authority).build().toString();
        } catch (Exception e) {
        }
        // If parsing or rebuilding throws, the exception is swallowed and baseUrl keeps its old
        // value. urlHashCode still takes the new authority's hash.
        baseUrl =  url;
        urlHashCode = authority.hashCode();
    }

    // Builds the request headers
    @Override
    public Map f() {
        StringBuilder builder = new StringBuilder();
        String cookie;
        CookieManager cookieManager;

        // Any Throwable from getInstance is treated as having no cookie store. The lookup then
        // gives null, and CookieUtils.cookieManagerFailed is set to true the first time this
        // happens.
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Throwable e) {
            cookieManager = null;
            if (!CookieUtils.cookieManagerFailed) {
                CookieUtils.cookieManagerFailed = true;
            }
        }

        if (cookieManager == null) {
            cookie = null;
        } else {
            cookie = cookieManager.getCookie(cookieUrl);
        }

        // The first named cookie is picked out of the full cookie string for cookieUrl. Only a
        // non-empty value is added, as prefix, value, separator. When any cookie is found, the
        // header therefore ends with a separator.
        cookie = CookieUtils.findCookie(cookieNameA, cookie);
        if (StringUtils.isNotEmpty(cookie)) {
            builder.append(cookiePrefixA).append(cookie);
            builder.append(cookieSeparator);
        }

        String cookie1;
        CookieManager cookieManager1;
        // This second lookup repeats the same steps for cookieNameB. It is independent of the
        // first, so the header may hold either cookie, both or neither.
        try {
            cookieManager1 = CookieManager.getInstance();
        } catch (Throwable e) {
            cookieManager1 = null;
            if (!CookieUtils.cookieManagerFailed) {
                CookieUtils.cookieManagerFailed = true;
            }
        }

        if (cookieManager1 == null) {
            cookie1 = null;
        } else {
            cookie1 = cookieManager1.getCookie(cookieUrl);
        }

        cookie1 = CookieUtils.findCookie(cookieNameB, cookie1);
        if (StringUtils.isNotEmpty(cookie1)) {
            builder.append(cookiePrefixB).append(cookie1);
            builder.append(cookieSeparator);
        }
        // The cookie header is always put, and it is an empty string when neither cookie was
        // found.
        headers.put(cookieHeaderName, builder.toString());
        RetryPolicy retryPolicy = l;
        if (retryPolicy != null) {
            // l is the inherited retry policy, and the header carries b() + 1; for example, b()
            // returning 2 sends "3". With no policy, the header is set to an empty string rather
            // than left out.
            headers.put(retryCountHeaderName, Integer.toString(retryPolicy.b() + 1));
        } else {
            headers.put(retryCountHeaderName, "");
        }

        // HeaderUtils.addHeaders runs twice, here and again after the version, platform and
        // language entries are added.
        HeaderUtils.addHeaders(context, headers);

        String currentAppLang = null;
        if (userAgent != null) {
            currentAppLang = userAgent.getCurrentAppLanguage();
        }

        String clientVersion = AppInfo.getVersion();

        PlatformClientContext clientContext = PlatformContextHolder.getClientContext();
        String platformId;
        if (clientContext == null ) {
            platformId = null;
        } else {
            platformId = clientContext.getPlatformId();
        }

        headers.put(clientVersionHeaderName, clientVersion);
        // defaultPlatformId is sent when there is no client context, or when the context gives no
        // platform id.
        headers.put(platformIdHeaderName, platformId == null ? defaultPlatformId : platformId);
        headers.put(platformHeaderName, platformHeaderValue);
        if (currentAppLang != null) {
            headers.put(languageHeaderName, currentAppLang);
        }
        HeaderUtils.addHeaders(context, headers);

        String deviceKey = null;
        // The device key is taken from the agent only when the agent, its auth and that auth's
        // authData are all non-null. Otherwise it is read from shared preferences under
        // deviceAuthKey, with null as the default.
        if (this.deviceAuthAgent == null || this.deviceAuthAgent.getDeviceAuth() == null || this.deviceAuthAgent.getDeviceAuth().authData == null) {
            deviceKey = SharedPrefsHelper.getString(this.context, deviceAuthKey,null);
        } else {
            deviceKey = this.deviceAuthAgent.getDeviceAuth().deviceKey;
        }
        // A null or empty key leaves the map unchanged, so a key put on an earlier call stays.
        if (StringUtils.isNotEmpty(deviceKey)) {
            this.headers.put(deviceAuthHeaderName, deviceKey);
        }

        if (Log.debugEnabled) {
            StringBuilder logBuilder = new StringBuilder(headersLogPrefix);
            // Only the header names are logged, never their values.
            logBuilder.append(headers.keySet());
            Log.debug(logTag, logBuilder.toString());
        }
        return headers;
    }

    @Override
    public Request.Priority k() {
        return Priority.c;
    }

    @Override
    public final void a(VolleyError error) {
        // The error is logged, mapped to a NetflixStatus, recorded as a network ErrorOccurred
        // event, and only then passed to onNetflixError.
        Log.debugFormat(logTag, networkErrorMessage, new Object[]{error.getMessage()});

        NetworkResponse response = error.a;
        if (response != null) {
            // The error body is decoded with the platform default charset, unlike the success
            // path, which uses the charset from the response headers.
            String responseBody = new String(response.b);
            responseBody = errorBodyPrefix + responseBody;
            Log.info(logTag, responseBody);
        }

        NetflixStatus status = NetflixStatusMapper.toNetflixStatus(error);
        {
            Logger logger = Logger.INSTANCE;
            ErrorType network = ErrorType.network;
            // The event code is the status code's numeric value as a string, and the message is
            // its enum name.
            String code = String.valueOf(status.statusCode.getValue());
            String message = status.statusCode.name();
            Throwable cause = error.getCause();
            String causeTrace;
            // The detail is the cause's full stack trace when there is a cause, and otherwise the
            // error's own message.
            if (cause != null) {
                StringWriter writer = new StringWriter();
                cause.printStackTrace(new PrintWriter(writer));
                causeTrace = writer.toString();
            } else {
                causeTrace = error.getMessage();
            }

            ErrorDetails errorDetails = new ErrorDetails(code, message, null, causeTrace, null);
            // The event is tied to the current game play session id from NetflixPlatformProvider.
            String ssid = NetflixPlatformProvider.INSTANCE.getGamePlaySessionId();
            ErrorOccurred event = new ErrorOccurred(null, network, errorDetails, ssid);
            logger.logEvent(event);
        }
        onNetflixError(status);
    }

    @Override
    public final void a(Object successData) {
        onSuccess(successData);
    }

    @Override
    public final Response a(NetworkResponse response) {
        // The local headers map holds the response headers and hides the instance field of the
        // same name inside this method.
        Log.infoFormat(logTag, responseStatusLogMessage, new Object[]{response.a});

        boolean isErrorResponse = false;
        Map headers = response.c;
        String setCookie = (String) headers.get(setCookieHeaderName);
        String cookieValueA = CookieUtils.findCookie(cookieNameA, setCookie);
        String cookieValueB = CookieUtils.findCookie(cookieNameB, setCookie);

        // store cookies
        if (StringUtils.isNotEmpty(cookieValueA)) {
            CookieUtils.storePrimaryCookie(cookieValueA);
        }
        if (StringUtils.isNotEmpty(cookieValueB)) {
            CookieUtils.storeSecondaryCookie(cookieValueB);
        }


        if (response.c != null) {
            String headerValue = (String) response.c.get(responseHeaderName);
            if (!StringUtils.isEmpty(headerValue)) {
                if (Log.debugEnabled) {
                    StringBuilder messageBuilder = new StringBuilder(logPrefix);
                    messageBuilder.append(headerValue);
                    Log.verbose(logTag, messageBuilder.toString());
                }
                // The match ignores case. When the marker header equals expectedHeaderValue, the
                // response fails with a ParseException and the body is never decoded.
                isErrorResponse = expectedHeaderValue.equalsIgnoreCase(headerValue);
            }
        }

        if (isErrorResponse) {
            Log.error(logTag, parseErrorMessage);
            return new Response(new ParseException(parseErrorMessage));
        }

        String body;
        try {
            // The charset comes from the response headers through HttpHeaderParser.a. If that
            // charset is unsupported, decoding falls back to the platform default.
            body = new String(response.b, HttpHeaderParser.a(response.c));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.b);
        }
        // An exception from onBodyParsed fails the request. A VolleyError, such as a
        // StatusCodeError, is returned as it is, and any other exception is wrapped in a new
        // VolleyError.
        try {
            onBodyParsed(body);
        } catch (Exception e) {
            if (e instanceof VolleyError) {
                return new Response((VolleyError) e);
            } else {
                return new Response(new VolleyError(e));
            }
        }
        // The success result is always the constant emptySuccessBody, never the parsed data, so
        // anything onBodyParsed builds must be kept by the subclass.
        return new Response(emptySuccessBody, null);
    }

    public abstract void onSuccess(Object result);

    /**
     * Receives the decoded body text. Throwing here turns the response into a failure.
     */
    public abstract void onBodyParsed(String response);

    public abstract void onNetflixError(NetflixStatus status);

    // Hash of the current authority
    @Override
    public final int o() {
        return urlHashCode;
    }

    @Override
    public final String p() {
        return baseUrl;
    }

    /**
     * Passing true decodes every string twice, with the same results. The static block runs this
     * at class load, so all of the strings are set before any instance uses them.
     */
    public static void initStrings(boolean force) {
        if (force) {
            initStrings(false);
        }
        logPrefix = StatusCodeError.xorDecode("");
        parseErrorMessage = StatusCodeError.xorDecode("");
        cookieNameB = StatusCodeError.xorDecode("");
        cookieHeaderName = StatusCodeError.xorDecode("");
        emptySuccessBody = StatusCodeError.xorDecode("");
        platformIdHeaderName = StatusCodeError.xorDecode("");
        cookieNameA = StatusCodeError.xorDecode("");
        deviceAuthKey = StatusCodeError.xorDecode("");
        cookiePrefixA = StatusCodeError.xorDecode("");
        deviceAuthHeaderName = StatusCodeError.xorDecode("");
        logTag = StatusCodeError.xorDecode("");
        setCookieHeaderName = StatusCodeError.xorDecode("");
        retryCountHeaderName = StatusCodeError.xorDecode("");
        responseHeaderName = StatusCodeError.xorDecode("");
        cookiePrefixB = StatusCodeError.xorDecode("");
        networkErrorMessage = StatusCodeError.xorDecode("");
        cookieSeparator = StatusCodeError.xorDecode("");
        expectedHeaderValue = StatusCodeError.xorDecode("");
        platformHeaderName = StatusCodeError.xorDecode("");
        cookieUrl = StatusCodeError.xorDecode("");
        languageHeaderName = StatusCodeError.xorDecode("");
        responseStatusLogMessage = StatusCodeError.xorDecode("");
        headersLogPrefix = StatusCodeError.xorDecode("");
        errorBodyPrefix = StatusCodeError.xorDecode("");
        clientVersionHeaderName = StatusCodeError.xorDecode("");
        platformHeaderValue = StatusCodeError.xorDecode("");
        defaultPlatformId = StatusCodeError.xorDecode("");
    }
    static {
        initStrings(false);
    }
}
