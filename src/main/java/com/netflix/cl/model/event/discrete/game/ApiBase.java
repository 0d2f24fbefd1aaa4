package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * Base class for the concept of an API event.
 */
public abstract class ApiBase extends GameplayEvent {

    /**
     * The unique id for the event that originated the API call.
     */
    private String transactionUuid;

    public ApiBase(
        final String transactionUuid,
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType5);
        this.transactionUuid = transactionUuid;
    }

    static String transactionUuidKey;
    static String contextType5;

    public static void initKeys5(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys5(false);
        }
            contextType5 = SummarizeCloudSaveDB.decode("");
            transactionUuidKey = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys5(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, transactionUuidKey, transactionUuid);
        return json;
    }
}
