package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.ApiError;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class PlayerAccessCheckError extends ApiError {
    static String contextType;

    static {
        initKeys(false);
    }

    public PlayerAccessCheckError(Long p_requestTimestamp, Long p_responseTimestamp, String p_ingestSessionId, ErrorType p_errorType, ErrorDetails p_errorDetails, String p_requestUri) {
        super(p_requestTimestamp, p_responseTimestamp, p_ingestSessionId, p_errorType, p_errorDetails, p_requestUri);
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            PlayerAccessCheckError.initKeys(false);
        }

        PlayerAccessCheckError.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        return json;
    }
}
