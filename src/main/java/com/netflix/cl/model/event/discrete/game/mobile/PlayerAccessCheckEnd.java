package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class PlayerAccessCheckEnd extends ApiEnd {
    static String contextType;
    private Boolean access;
    static String accessKey;

    static {
        initKeys(false);
    }

    public PlayerAccessCheckEnd(Boolean p_access, String p_sessionId, Boolean p_success, Long p_requestTimestamp, String p_requestUri, Long p_responseTimestamp, String p_ingestUserId, String p_ingestDeviceId) {
        super(p_sessionId, p_success, p_requestTimestamp, p_requestUri, p_responseTimestamp, p_ingestUserId, p_ingestDeviceId);
        addContextType(contextType);
        access = p_access;
    }

    // Decodes the context type and the JSON key.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            PlayerAccessCheckEnd.initKeys(false);
        }

        PlayerAccessCheckEnd.accessKey = ServePlayerAutoGenHandle.decodeString("");
        PlayerAccessCheckEnd.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        Boolean accessValue = access;
        ExtCLUtils.addObjectToJson(json, PlayerAccessCheckEnd.accessKey, accessValue);
        return json;
    }
}
