package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

public class GetPlayerAuthCode extends ApiStart {

    public GetPlayerAuthCode(
        final String transactionUuid,
        final String gameplaySessionId
    ) {
        super(transactionUuid, gameplaySessionId);
        addContextType(contextType11);
    }

    static String contextType11;

    public static void initKeys11(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys11(false);
        }
            contextType11 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys11(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        return json;
    }
}
