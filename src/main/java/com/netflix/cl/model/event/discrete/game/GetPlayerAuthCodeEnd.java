/*
 * ApiEnd event that closes a player auth code request, forwarding the request id, success flag,
 * attempt count, response code, duration, response message and session id unchanged to ApiEnd. It
 * adds only its context type, set from SummarizeCloudSaveDB.decode when the class loads, and its
 * JSON is whatever ApiEnd builds.
 */
package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

public class GetPlayerAuthCodeEnd extends ApiEnd {

    public GetPlayerAuthCodeEnd(
        final String requestUuid,
        final Boolean success,
        final Long attemptNbr,
        final String responseCode,
        final Long durationMs,
        final String responseMessage,
        final String gameplaySessionId
    ) {
        super(requestUuid, success, attemptNbr, responseCode, durationMs, responseMessage, gameplaySessionId);
        addContextType(contextType);
    }

    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
