package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;

import org.json.JSONObject;

public class LegacyNetflixAccessTokenGetEnd extends ApiEnd {
    static String contextType;

    static {
        initKeys(false);
    }

    public LegacyNetflixAccessTokenGetEnd(String p_sessionId, Boolean p_success, Long p_requestTimestamp, String p_requestUri, Long p_responseTimestamp, String p_ingestUserId, String p_ingestDeviceId) {
        super(p_sessionId, p_success, p_requestTimestamp, p_requestUri, p_responseTimestamp, p_ingestUserId, p_ingestDeviceId);
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            LegacyNetflixAccessTokenGetEnd.initKeys(false);
        }

        LegacyNetflixAccessTokenGetEnd.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        return json;
    }
}
