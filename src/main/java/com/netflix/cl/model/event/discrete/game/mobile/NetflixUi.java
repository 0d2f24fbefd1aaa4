/*
 * Start event for a UI call, built on ApiStart with a transaction id and a gameplay session id
 * plus this class's context type. It adds no fields, so its JSON is the ApiStart output.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiStart;

import org.json.JSONObject;

public class NetflixUi extends ApiStart {
    static String contextType;

    static {
        initKeys(false);
    }

    public NetflixUi(String p_transactionUuid, String p_gameplaySessionId) {
        super(p_transactionUuid, p_gameplaySessionId);
        // Runs after the base constructor has taken both ids.
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            NetflixUi.initKeys(false);
        }

        NetflixUi.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
