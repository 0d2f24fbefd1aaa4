/*
 * HTTPS logging request that posts one string payload and reports the result to an optional
 * callback, keyed by the payload id. The body is the payload encoded with a static charset name.
 * If encoding fails, the error is logged and the body is null. The base URL is a fixed debug URL
 * when the debug flag is set. Otherwise it comes from the endpoint state stored by initRequest, so
 * initRequest must run first. Headers add one fixed pair to the parent's, and the tag is a shared
 * default value.
 */
package com.netflix.mediaclient.service.logging.client.volley;

import android.content.Context;

import com.netflix.android.volley.AuthFailureError;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.NetflixStatus;

import debug.DebugConfig;

import java.util.Map;

import defaults.DefaultValues;

import logging.LoggingCallbackImpl;

import callback.LoggingCallback;

import request.HttpsEndpointState;

/**
 * volley request to send logging events through https
 */
public class LoggingEventsCLv2HttpsRequest extends ClientLoggingHttpsRequest {
    /**
     * Passed back to the callback on success and on failure, so the caller can match the outcome
     * to this payload.
     */
    public final String payloadId;
    public final String payload;
    /**
     * May be null. Both outcome methods check it before calling.
     */
    public final LoggingCallback callback;

    public LoggingEventsCLv2HttpsRequest(Context context, String id, String payload,
            LoggingCallbackImpl callback) {
        super(context);
        Log.debug(TAG, constructedLogMessage);
        this.callback = callback;
        payloadId = id;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object o) {
        if (callback != null) {
            callback.onSuccess(payloadId);
        }
    }


    @Override
    public final void onNetflixError(NetflixStatus nflxStatus) {
        if (callback != null) {
            callback.onFailure(payloadId);
        }
    }

    @Override
    public final byte[] getBody() {
        // Encodes again on every call and can return null; see encodePayload.
        return encodePayload();
    }

    @Override
    public final String getBodyContentType() {
        return contentType;
    }

    /**
     * Returns the same static value as getBodyContentType.
     */
    public final String getContentType() {
        return contentType;
    }

    @Override
    public final void prepareRequest() {
        //nothing here
    }

    public final byte[] encodePayload() {
        try {
            // getBytes with a charset name can throw for an unknown charset. Any exception is
            // logged here and turned into a null return instead of being propagated.
            return payload.getBytes(charsetName);
        } catch (Exception e) {
            Log.errorf(TAG, encodeErrorMessage, new Object[]{e});
            return null;
        }
    }

    @Override
    public final String getBaseUrl() {
        // Logs the debug flag every time the URL is resolved.
        Log.debug(TAG, debugLogPrefix + DebugConfig.isDebug);
        if (DebugConfig.isDebug) {
            return debugUrl;
        }
        // requestState is set only through initRequest, which takes an HttpsEndpointState, so the
        // cast holds once that call has stored it. The key selects which endpoint to use.
        return ((HttpsEndpointState) requestState).getEndpoint(endpointConfigKey);
    }

    @Override
    public final Map getHeaders() throws AuthFailureError {
        // Starts from the parent's headers and adds one fixed pair. The map returned by the parent
        // must accept put.
        Map headers = super.getHeaders();
        headers.put(headerName, headerValue);
        return headers;
    }

    @Override
    public final Object getTag() {
        // Fixed tag. buildUrl appends its string form to the base URL whenever that form is
        // non-empty.
        return DefaultValues.REQUEST_TAG;
    }

    static {
        initStrings(false);
    }

    /**
     * Fills the ten static strings. Passing true repeats the work with the same outcome.
     */
    public static void initStrings(boolean recurse) {
        if (recurse) {
                initStrings(false);
            }
        encodeErrorMessage = LoggingEventsCLv2MslRequest.decodeString("");
        constructedLogMessage = LoggingEventsCLv2MslRequest.decodeString("");
        headerValue = LoggingEventsCLv2MslRequest.decodeString("");
        headerName = LoggingEventsCLv2MslRequest.decodeString("");
        debugLogPrefix = LoggingEventsCLv2MslRequest.decodeString("");
        debugUrl = LoggingEventsCLv2MslRequest.decodeString("");
        contentType = LoggingEventsCLv2MslRequest.decodeString("");
        charsetName = LoggingEventsCLv2MslRequest.decodeString("");
        TAG = LoggingEventsCLv2MslRequest.decodeString("");
        endpointConfigKey = LoggingEventsCLv2MslRequest.decodeString("");
    }

    static String TAG;
    static String contentType;
    static String endpointConfigKey;
    static String encodeErrorMessage;
    static String charsetName;
    static String constructedLogMessage;
    static String headerValue;
    static String headerName;
    static String debugLogPrefix;
    static String debugUrl;
}
