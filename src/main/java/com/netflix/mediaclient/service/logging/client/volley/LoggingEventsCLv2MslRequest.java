/*
 * Logging request sent through an MSL client instead of plain HTTPS. The events string is the
 * body, the URL is fixed when the object is built, and extra parameters become headers.
 * sendMslRequest builds request data and a message from the client held by the MSL store, executes
 * the message, and then releases the execution request whether or not execution succeeds. Results
 * go to an optional callback keyed by the event id. The class also holds the XOR decoder that the
 * two HTTPS logging classes use for their static strings.
 */
package com.netflix.mediaclient.service.logging.client.volley;

import com.netflix.android.volley.Request;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.NetflixStatus;

import credentials.UserCredentials;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import defaults.DefaultValues;

import mslclient.ExecutionRequest;
import mslclient.MslClient;
import mslexecutor.DefaultRequestExecutor;
import mslexecutor.MslResponse;
import mslexecutor.RequestExecutor;
import mslexecutor.RequestInfo;
import mslmessage.MslRequestData;

import logging.LoggingCallbackImpl;

import callback.LoggingCallback;

import mslutils.MslUtils;

public class LoggingEventsCLv2MslRequest extends ClientLoggingMslRequest<Object> {
    public LoggingEventsCLv2MslRequest(String id, String url,
                                    Map extraParams, String events, LoggingCallbackImpl callback) {
        Log.debug(logTag, constructedLogMessage);
        this.callback = callback;
        eventId = id;
        baseUrl = url;
        this.extraParams = extraParams;
        this.events = events;
        // Runs after the fields are assigned, so the override already sees extraParams.
        buildRequestHeaders();
    }

    @Override
    public final void prepareData() {
        //nothing here
    }

    @Override
    public final void handleSuccess(Object o) {
        if (callback != null) {
            callback.onSuccess(eventId);
        }
    }

    @Override
    public final void onFailure(NetflixStatus nflxStatus) {
        if (callback != null) {
            callback.onFailure(eventId);
        }
    }

    @Override
    public final String getBodyContentType() {
        return contentType;
    }

    @Override
    public final String getParamsBody() {
        // The events string goes out unchanged as the parameters body.
        return events;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public final MslResponse sendMslRequest(byte[] data, Map headers, String userId,
            UserCredentials credentials) throws MalformedURLException {
        // The store must hold an MslClient, or this cast throws ClassCastException.
        MslClient client = (MslClient) getMslStore();
        List extras = Collections.emptyList();
        RequestExecutor executor = new DefaultRequestExecutor(client);

        // Throws MalformedURLException before any MSL work if baseUrl is not a valid URL.
        URL url = new URL(baseUrl);
        // The first flag is true exactly when credentials are present. The second is always false
        // here.
        MslRequestData mslRequest = client.buildRequestData(data, userId, credentials, credentials != null, false);
        ExecutionRequest executionRequest = new ExecutionRequest();
        // The headers are copied into a new HashMap, so the request info does not share the
        // caller's map. extras is an immutable empty list.
        RequestInfo requestInfo = new RequestInfo(client.getRequestConfig(), client.getRequestOptions(), url,
                new HashMap<String, String>(headers), "", extras);
        executionRequest.setRequestInfo(requestInfo);
        executionRequest.setMessage(client.getMessageFactory().buildMessage(client.getMslContext(), mslRequest, requestInfo));

        try {
            return executor.execute(executionRequest);
        } finally {
            // Runs whether execute returns or throws, so the execution request is always released.
            MslUtils.release(executionRequest);
        }
    }

    @Override
    public final void handleResponseBody(byte[] body) {
        // The body is turned into text only when debug logging is on, using the platform default
        // charset.
        if (Log.debugEnabled) {
            String responseBody = new String(body);
            Log.e(logTag, logPrefix.concat(responseBody));
        }
    }

    @Override
    public final Request.Priority getPriority() {
        return Request.Priority.a;
    }

    @Override
    public final Object getTag() {
        return DefaultValues.REQUEST_TAG;
    }

    @Override
    public final Map buildRequestHeaders() {
        // The fixed header is added first. extraParams entries are copied after it, so an entry
        // with the same key replaces that header.
        Map headerMap = super.buildRequestHeaders();
        headerMap.put(headerName, contentType);

        if (extraParams != null && !extraParams.isEmpty()) {
            Set<String> keys = extraParams.keySet();

            for (String key:keys) {
                // Each value is cast to String. A value of any other type throws
                // ClassCastException.
                String value = (String) extraParams.get(key);
                headerMap.put(key, value);
            }
        }

        return headerMap;
    }

    static {
        initStrings28(false);
    }

    /**
     * Fills the six static strings. Passing true repeats the work with the same outcome.
     */
    public static void initStrings28(boolean recurse) {
        if (recurse) {
                initStrings28(false);
            }
        endpointConfigKey = decodeString("");
        constructedLogMessage = decodeString("");
        logTag = decodeString("");
        contentType = decodeString("");
        logPrefix = decodeString("");
        headerName = decodeString("");
    }

    /**
     * Fixed at construction. sendMslRequest parses it into a URL on every send.
     */
    public final String baseUrl;
    /**
     * Optional. When it is null or empty, buildRequestHeaders adds no extra headers.
     */
    public final Map extraParams;
    public final String events;

    /**
     * Also called by the two HTTPS logging classes. The table is built on the first call and then
     * reused. Input must be no longer than 32767 characters, and each character is XORed with the
     * table entry at its index.
     */
    public static String decodeString(String str) {
        char[] table = xorKeyTable;
        int i = 0;
        if (table == null) {
            xorKeyTable = new char[32767];
            int key = 3;
            int j = 0;
            while (j < 32767) {
                key = (key + (key ^ j) + 21) % 63;
                xorKeyTable[j] = (char) key;
                j++;
            }
        }
        char[] decoded = new char[str.length()];
        char[] source = str.toCharArray();
        while (i < str.length()) {
            decoded[i] = (char) (decoded[i] + (source[i] ^ xorKeyTable[i]));
            i++;
        }
        return new String(decoded);
    }

    static String constructedLogMessage;
    static String logTag;
    static String contentType;
    static String logPrefix;
    static String headerName;
    public final String eventId;
    public final LoggingCallback callback;
    static String endpointConfigKey;
    /**
     * Null until the first decodeString call fills it. Later calls reuse it.
     */
    public static char[] xorKeyTable;
}
