/*
 * ApiError event for a failed player auth code request. The constructor passes the request id into
 * ApiError's transactionUuid slot, along with the counters, error type, details and session id. It
 * then adds its own context type, assigned from SummarizeCloudSaveDB.decode at class load, and
 * leaves serialization to ApiError.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class GetPlayerAuthCodeError extends ApiError {

    public GetPlayerAuthCodeError(
        final Long attemptNbr,
        final Long durationMs,
        final String requestUuid,
        final ErrorType errorType,
        final ErrorDetails errorDetails,
        final String gameplaySessionId
    ) {
        super(attemptNbr, durationMs, requestUuid, errorType, errorDetails, gameplaySessionId);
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
