/*
 * Closes a player access check as an ApiEnd event and adds one Boolean access result to the common
 * API result values. toJSONObject appends that result under a key decoded at class load.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class PlayerAccessCheckEnd extends ApiEnd {
    static String contextType;
    /**
     * This Boolean is separate from the success flag sent to ApiEnd: one comes from the API call
     * and one is the access answer. As a boxed value it can also be null.
     */
    private Boolean access;
    static String accessKey;

    static {
        initKeys(false);
    }

    /**
     * The access result comes first, followed by the seven ApiEnd arguments in base order.
     */
    public PlayerAccessCheckEnd(Boolean p_access, String p_transactionUuid, Boolean p_success, Long p_attemptNbr, String p_responseCode, Long p_durationMs, String p_responseMessage, String p_gameplaySessionId) {
        super(p_transactionUuid, p_success, p_attemptNbr, p_responseCode, p_durationMs, p_responseMessage, p_gameplaySessionId);
        addContextType(contextType);
        access = p_access;
    }

    // Decodes the context type and the JSON key.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            PlayerAccessCheckEnd.initKeys(false);
        }

        PlayerAccessCheckEnd.accessKey = ServePlayerAutoGenHandle.decodeString("");
        PlayerAccessCheckEnd.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, PlayerAccessCheckEnd.accessKey, access);
        return json;
    }
}
