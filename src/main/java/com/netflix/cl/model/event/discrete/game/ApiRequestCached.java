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
        addContextType(contextType6);
    }

    static String contextType6;

    public static void initKeys6(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys6(false);
        }
            contextType6 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys6(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        return json;
    }
}
