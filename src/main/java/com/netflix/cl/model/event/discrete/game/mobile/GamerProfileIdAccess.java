/*
 * Logs an access to the gamer profile id as an ApiBase event. It carries only a transaction id and
 * a gameplay session id, both handed to the base class, plus this class's context type, so its
 * JSON is the base output.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiBase;

import org.json.JSONObject;

public class GamerProfileIdAccess extends ApiBase {
    static String contextType;

    static {
        initKeys(false);
    }

    public GamerProfileIdAccess(String p_transactionUuid, String p_gameplaySessionId) {
        super(p_transactionUuid, p_gameplaySessionId);
        // Runs after the base constructor has stored the transaction and session ids.
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            GamerProfileIdAccess.initKeys(false);
        }

        GamerProfileIdAccess.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
