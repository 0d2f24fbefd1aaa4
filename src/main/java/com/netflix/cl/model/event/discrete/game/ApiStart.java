/*
 * Abstract ApiBase variant marking the start of an API call. Its only addition is its own context
 * type, which is assigned from SummarizeCloudSaveDB.decode when the class loads and added after
 * ApiBase's in the constructor; it adds nothing to the JSON.
 */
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
