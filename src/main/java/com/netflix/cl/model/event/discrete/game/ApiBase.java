/*
 * Abstract GameplayEvent that adds the transaction UUID shared by API start and cached-result
 * events. The static block sets its key and context type from SummarizeCloudSaveDB.decode at class
 * load. The constructor adds that context type after GameplayEvent's.
 */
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
        addContextType(contextType);
        this.transactionUuid = transactionUuid;
    }

    static String transactionUuidKey;
    /**
     * Hides GameplayEvent.contextType; each class in this hierarchy keeps its own static field,
     * and unqualified uses inside this class resolve to this one.
     */
    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = SummarizeCloudSaveDB.decode("");
            transactionUuidKey = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, transactionUuidKey, transactionUuid);
        return json;
    }
}
