/*
 * ApiStart event for requesting a player auth code. It contributes only its own context type,
 * assigned from SummarizeCloudSaveDB.decode at class load and added last in the constructor chain,
 * so serialization is entirely inherited.
 */
package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

public class GetPlayerAuthCode extends ApiStart {

    public GetPlayerAuthCode(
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
