/*
 * Abstract ErrorOccurred for failed API calls, adding the attempt count and elapsed milliseconds
 * to the error type, details and transaction id that ErrorOccurred keeps. Static initialization
 * fills the key strings from SummarizeCloudSaveDB.decode. The constructor layers this context type
 * after the gameplay and error ones, and toJSONObject appends both counters to the parent's JSON.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * Error for an API call.
 */
public abstract class ApiError extends ErrorOccurred {

    /**
     * The number of attempts that were made before the error encountered.
     */
    private Long attemptNbr;

    /**
     * The duration of the request till error occurred.
     */
    private Long durationMs;

    public ApiError(
        final Long attemptNbr,
        final Long durationMs,
        final String transactionUuid,
        final ErrorType errorType,
        final ErrorDetails errorDetails,
        final String gameplaySessionId
    ) {
        // transactionUuid, errorType and errorDetails are stored by ErrorOccurred; only the two
        // counters live in this class.
        super(transactionUuid, errorType, errorDetails, gameplaySessionId);
        addContextType(contextType);
        this.attemptNbr = attemptNbr;
        this.durationMs = durationMs;
    }

    static String durationMsKey;
    static String attemptNbrKey;
    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            durationMsKey = SummarizeCloudSaveDB.decode("");
            attemptNbrKey = SummarizeCloudSaveDB.decode("");
            contextType = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, attemptNbrKey, attemptNbr);
        ExtCLUtils.addObjectToJson(json, durationMsKey, durationMs);
        return json;
    }
}
