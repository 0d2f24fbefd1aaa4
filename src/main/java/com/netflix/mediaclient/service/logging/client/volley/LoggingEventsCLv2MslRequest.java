package com.netflix.mediaclient.service.logging.client.volley;

import com.netflix.android.volley.Request;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.NetflixStatus;

import context.ServiceContext;

import config.ConfigStore;

import msl.MslCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import defaults.DefaultValues;

import mslrequest.MslMessage;
import mslrequest.MslMessageBuilder;
import mslrequest.MslRequestHolder;
import mslrequest.MslRequestInfo;
import mslrequest.MslRequestInfoImpl;

import executor.MslRequestExecutor;
import executor.MslRequestExecutorImpl;
import executor.MslRequestParams;
import executor.MslServiceResponse;

import logging.LoggingCallbackImpl;

import callback.LoggingCallback;

import mslutils.MslRequestUtils;

class LoggingEventsCLv2MslRequest extends ClientLoggingMslRequest<String> {
    public LoggingEventsCLv2MslRequest(String id, String url,
                                    Map extraParams, LoggingCallbackImpl callback) {
        Log.debug(logTag2, constructedLogMessage);
        this.callback = callback;
        eventId = id;
        url2 = url;
        this.extraParams = extraParams;
        buildRequestHeaders();
    }

    @Override
    public final void prepareData() {
        //nothing here
    }

    @Override
    public final void onSuccess(String o) {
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
        return contentType2;
    }

    @Override
    public final String getBaseUrl() {
        return url2;
    }

    @Override
    public final MslServiceResponse sendMslRequest(byte[] data, Map headers, String logbase,
            MslCallback callback) throws MalformedURLException {
        MslRequestInfo requestInfo = mslRequestInfo;
        List users = Collections.emptyList();
        MslRequestInfoImpl mslHttpsRequestInfo = (MslRequestInfoImpl) requestInfo;
        MslRequestExecutor httpsExecutor = new MslRequestExecutorImpl(mslHttpsRequestInfo);

        Boolean autoApplyFilterResponse = Boolean.FALSE;
        ConfigStore configStore = (ConfigStore) ((ServiceContext) mslHttpsRequestInfo.serviceContext).configProvider.config;
        String baseUri = configStore.endpoints.getEndpoint(endpointConfigKey);
        URL url = new URL(baseUri);
        byte[] requestData = data;
        MslMessageBuilder messageBuilder = new MslMessageBuilder();
        MslMessage mslRequest = messageBuilder.mslCallback(callback)
                .application(mslHttpsRequestInfo)
                .data(requestData)
                .baseLogEntry(logbase)
                .applyFilterResponse(autoApplyFilterResponse)
                .keyRequestData(mslHttpsRequestInfo.keyRequestData)
                .discardMslErrorResponse(true)
                .appConfiguration(true).build();
        MslRequestHolder holder = new MslRequestHolder();
        MslRequestParams params = holder.params = new MslRequestParams(mslHttpsRequestInfo.serviceContext,
                mslHttpsRequestInfo.mslContext, url, headers, null, users);
        holder.message = mslHttpsRequestInfo.requestFactory.create(mslHttpsRequestInfo.appContext, mslRequest, params);

        try {
            return httpsExecutor.execute(holder);
        } finally {
            MslRequestUtils.release(holder);
        }
    }

    @Override
    public final void handleResponseBody(byte[] bArr) {
        if (Log.isEnabled) {
            String responseBody = new String(bArr);
            Log.e(logTag2, logPrefix.concat(responseBody));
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
        Map headerMap = super.buildRequestHeaders();
        headerMap.put(headerName, contentType2);

        if (extraParams != null && !extraParams.isEmpty()) {
            Set<String> keys = extraParams.keySet();

            for (String key:keys) {
                String value = (String) extraParams.get(key);
                headerMap.put(key, value);
            }
        }

        return headerMap;
    }

    static {
        initStrings28(false);
    }

    public static void initStrings28(boolean z) {
        if (z) {
                initStrings28(false);
            }
        endpointConfigKey = decodeString("");
        constructedLogMessage = decodeString("");
        logTag2 = decodeString("");
        contentType2 = decodeString("");
        logPrefix = decodeString("");
        headerName = decodeString("");
    }

    public final String url2;
    public final Map extraParams;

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
    static String logTag2;
    static String contentType2;
    static String logPrefix;
    static String headerName;
    public final String eventId;
    public final LoggingCallback callback;
    static String endpointConfigKey;
    public static char[] xorKeyTable;
}
