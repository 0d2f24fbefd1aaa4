package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

/**
 * Base class for the start of an API event.
 */
public abstract class ApiStart extends ApiBase {

    public ApiStart(
        final String transactionUuid,
        final String gameplaySessionId
    ) {
        super(transactionUuid, gameplaySessionId);
        addContextType(contextType7);
    }

    static String contextType7;

    public static void initKeys7(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys7(false);
        }
            contextType7 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys7(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        return json;
    }
}
