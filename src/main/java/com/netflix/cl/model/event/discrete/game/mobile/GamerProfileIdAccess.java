package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiBase;

import org.json.JSONObject;

public class GamerProfileIdAccess extends ApiBase {
    static String contextType;

    static {
        initKeys(false);
    }

    public GamerProfileIdAccess(String p_sessionId, String p_requestUri) {
        super(p_sessionId, p_requestUri);
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            GamerProfileIdAccess.initKeys(false);
        }

        GamerProfileIdAccess.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        return json;
    }
}
