/*
 * Abstract ApiBase variant marking a cached API result. It carries no fields of its own and only
 * adds its context type, set from SummarizeCloudSaveDB.decode at class load, so its JSON is
 * exactly what ApiBase produces.
 */
package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

/**
 * API result was cached.
 */
public abstract class ApiRequestCached extends ApiBase {

    public ApiRequestCached(
        final String transactionUuid,
        final String gameplaySessionId
    ) {
        super(transactionUuid, gameplaySessionId);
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
