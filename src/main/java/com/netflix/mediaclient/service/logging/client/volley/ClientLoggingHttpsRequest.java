/*
 * Base class for logging requests sent over HTTPS through Volley. Subclasses supply the base URL
 * and a preparation hook, and initRequest turns these into the final URL once per request. That
 * URL gets the request tag appended when the tag is non-empty, and the hash code of the URL's host
 * is stored. Every request has the same fixed priority. The log texts and separators are static
 * strings set when the class loads.
 */
package com.netflix.mediaclient.service.logging.client.volley;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netflix.android.volley.Request;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.service.webclient.volley.HttpsVolleyRequest;
import com.netflix.mediaclient.util.StringUtils;

import state.RequestState;

import request.HttpsEndpointState;

/**
 * volley request to send client logging request through https
 */
public abstract class ClientLoggingHttpsRequest extends HttpsVolleyRequest<String> {
    /**
     * Set by initRequest before getBaseUrl is called, so subclasses can resolve their endpoint
     * from it.
     */
    public RequestState requestState;
    
    @Override
    public final Request.Priority getPriority() {
        return Request.Priority.a;
    }

    public abstract void prepareRequest();

    /**
     * Called only from initRequest. It also runs prepareRequest, so that hook fires once for each
     * URL build.
     */
    public final String buildUrl(String baseUri) {
        //get the id query string from the tag
        Object tag = getTag();
        // A tag that is not a String falls back to toString. A null tag leaves tagStr null, and
        // nothing is appended.
        String tagStr = null;
        if (tag instanceof String) {
            tagStr = (String) tag;
        } else if (tag != null) {
            tagStr = tag.toString();
        }
        if (StringUtils.isNotEmpty(tagStr)) {
            //append a separator according to whether the url already contains it
            baseUri = baseUri + (baseUri.contains("") ? urlQuerySeparator : urlSeparator) + tagStr;
        }
        prepareRequest();

        Log.debugf(logTag, requestLogMessage, new Object[]{baseUri});
        return baseUri;
    }

    public abstract String getBaseUrl();

    /**
     * Order matters: requestState is stored before getBaseUrl so subclasses can read it.
     */
    public final void initRequest(HttpsEndpointState requestState) {
        this.requestState = requestState;
        final String baseUrl = getBaseUrl();
        // A second call on the same request throws here, because baseUrl was set by the first one.
        if (this.baseUrl != null) {
            throw new IllegalStateException(urlAlreadySetMessage);
        }
        Uri uri = null;
        this.baseUrl = buildUrl(baseUrl);
        // Reset to zero first. It stays zero when the URL is empty or parses without a host, for
        // example a plain relative path.
        urlHashCode = 0;
        if (!TextUtils.isEmpty(this.baseUrl) && (uri = Uri.parse(this.baseUrl)) != null) {
            String host = uri.getHost();
            if (host != null) {
                urlHashCode = host.hashCode();
            } else {
                urlHashCode = 0;
            }
        }
    }

    @Override
    public final void onBodyParsed(String str) {
        // The preparation hook also runs when a response body has been parsed, before the body is
        // logged.
        prepareRequest();
        Log.debugf(logTag, responseLogMessage, new Object[]{str});
    }

    public ClientLoggingHttpsRequest(Context context) {
        super(context);
    }

    static {
        initStrings(false);
    }

    /**
     * Fills the six static strings. Passing true repeats the work with the same outcome.
     */
    public static void initStrings(boolean recurse) {
        if (recurse) {
                initStrings(false);
            }
        requestLogMessage = LoggingEventsCLv2MslRequest.decodeString("");
        urlQuerySeparator = LoggingEventsCLv2MslRequest.decodeString("");
        responseLogMessage = LoggingEventsCLv2MslRequest.decodeString("");
        logTag = LoggingEventsCLv2MslRequest.decodeString("");
        urlAlreadySetMessage = LoggingEventsCLv2MslRequest.decodeString("");
        urlSeparator = LoggingEventsCLv2MslRequest.decodeString("");
    }

    static String requestLogMessage;
    static String urlQuerySeparator;
    static String responseLogMessage;
    static String logTag;
    static String urlAlreadySetMessage;
    static String urlSeparator;
}
