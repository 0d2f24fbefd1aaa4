package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class FetchPlayerAutoGenHandlesEnd extends ApiEnd {
    static String prefetchKey;
    static String contextType;
    private String[] handlesFetched;
    static String handlesFetchedKey;
    private Boolean prefetch;

    static {
        initKeys(false);
    }

    public FetchPlayerAutoGenHandlesEnd(String[] p_handlesFetched, Boolean p_prefetch, String p_sessionId, Boolean p_success, Long p_requestTimestamp, String p_requestUri, Long p_responseTimestamp, String p_ingestUserId, String p_ingestDeviceId) {
        super(p_sessionId, p_success, p_requestTimestamp, p_requestUri, p_responseTimestamp, p_ingestUserId, p_ingestDeviceId);
        addContextType(contextType);
        handlesFetched = p_handlesFetched;
        prefetch = p_prefetch;
    }

    // Decodes the context type and the JSON keys.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            FetchPlayerAutoGenHandlesEnd.initKeys(false);
        }

        FetchPlayerAutoGenHandlesEnd.contextType = ServePlayerAutoGenHandle.decodeString("");
        FetchPlayerAutoGenHandlesEnd.handlesFetchedKey = ServePlayerAutoGenHandle.decodeString("");
        FetchPlayerAutoGenHandlesEnd.prefetchKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        String[] handlesFetchedValue = handlesFetched;
        ExtCLUtils.addStringArrayToJson(json, FetchPlayerAutoGenHandlesEnd.handlesFetchedKey, handlesFetchedValue);
        Boolean prefetchValue = prefetch;
        ExtCLUtils.addObjectToJson(json, FetchPlayerAutoGenHandlesEnd.prefetchKey, prefetchValue);
        return json;
    }
}
