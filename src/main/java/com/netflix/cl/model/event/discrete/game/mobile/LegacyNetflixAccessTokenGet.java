package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiStart;

import org.json.JSONObject;

public class LegacyNetflixAccessTokenGet extends ApiStart {
    static String contextType;

    static {
        initKeys(false);
    }

    public LegacyNetflixAccessTokenGet(String p_sessionId, String p_requestUri) {
        super(p_sessionId, p_requestUri);
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            LegacyNetflixAccessTokenGet.initKeys(false);
        }

        LegacyNetflixAccessTokenGet.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        return json;
    }
}
