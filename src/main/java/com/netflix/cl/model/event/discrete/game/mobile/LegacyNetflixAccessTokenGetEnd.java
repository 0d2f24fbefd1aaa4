/*
 * Closes a legacy access-token request as an ApiEnd event. All seven constructor values go
 * unchanged to the base class, and this class contributes only its context type. Because of that,
 * toJSONObject returns exactly what ApiEnd builds.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;

import org.json.JSONObject;

public class LegacyNetflixAccessTokenGetEnd extends ApiEnd {
    static String contextType;

    static {
        initKeys(false);
    }

    /**
     * Arguments keep ApiEnd's order: transaction id, success, attempt number, response code,
     * duration, message, then gameplay session id.
     */
    public LegacyNetflixAccessTokenGetEnd(String p_transactionUuid, Boolean p_success, Long p_attemptNbr, String p_responseCode, Long p_durationMs, String p_responseMessage, String p_gameplaySessionId) {
        super(p_transactionUuid, p_success, p_attemptNbr, p_responseCode, p_durationMs, p_responseMessage, p_gameplaySessionId);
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
        return super.toJSONObject();
    }
}
