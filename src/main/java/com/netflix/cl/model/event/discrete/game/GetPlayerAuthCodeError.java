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
        addContextType(contextType12);
    }

    static String contextType12;

    public static void initKeys12(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys12(false);
        }
            contextType12 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys12(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        return json;
    }
}
