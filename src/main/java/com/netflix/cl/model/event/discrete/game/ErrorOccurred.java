package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * This event is reported when an error occurs in relation to a GameplaySession.
 */
public class ErrorOccurred extends GameplayEvent {

    /**
     * The unique id for the event that originated the API call.
     */
    private String transactionUuid;

    /**
     * The type of error for the event being reported.
     */
    private ErrorType errorType;

    /**
     * The details of the error being reported.
     */
    private ErrorDetails errorDetails;

    public ErrorOccurred(
        final String transactionUuid,
        final ErrorType errorType,
        final ErrorDetails errorDetails,
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.transactionUuid = transactionUuid;
        this.errorType = errorType;
        this.errorDetails = errorDetails;
    }

    static String errorTypeKey;
    static String transactionUuidKey;
    static String contextType;
    static String errorDetailsKey;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            errorTypeKey = SummarizeCloudSaveDB.decode("");
            contextType = SummarizeCloudSaveDB.decode("");
            errorDetailsKey = SummarizeCloudSaveDB.decode("");
            transactionUuidKey = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, transactionUuidKey, transactionUuid);
        ExtCLUtils.addObjectToJson(json, errorTypeKey, errorType);
        ExtCLUtils.addObjectToJson(json, errorDetailsKey, errorDetails);
        return json;
    }
}
