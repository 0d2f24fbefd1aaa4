/*
 * Closes a UI call as an ApiEnd event. It adds a response code, an AppView and a response string
 * to the common API result values that go to the base class. toJSONObject appends those three
 * values under keys decoded when the class loads.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class NetflixUiEnd extends ApiEnd {
    static String responseStringKey;
    static String contextType;
    /**
     * This response code is separate from the one handed to ApiEnd, and each is written under its
     * own key.
     */
    private String responseCode;
    private AppView view;
    static String viewKey;
    private String responseString;
    static String responseCodeKey;

    static {
        initKeys(false);
    }

    /**
     * Two response codes come in: p_responseCode is stored here and written under responseCodeKey,
     * while p_apiResponseCode goes to ApiEnd. Swapping them would put each value under the other's
     * key.
     */
    public NetflixUiEnd(String p_responseCode, AppView p_view, String p_responseString, String p_transactionUuid, Boolean p_success, Long p_attemptNbr, String p_apiResponseCode, Long p_durationMs, String p_responseMessage, String p_gameplaySessionId) {
        super(p_transactionUuid, p_success, p_attemptNbr, p_apiResponseCode, p_durationMs, p_responseMessage, p_gameplaySessionId);
        addContextType(contextType);
        responseCode = p_responseCode;
        view = p_view;
        responseString = p_responseString;
    }

    // Decodes the context type and the JSON keys.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            NetflixUiEnd.initKeys(false);
        }

        NetflixUiEnd.viewKey = ServePlayerAutoGenHandle.decodeString("");
        NetflixUiEnd.contextType = ServePlayerAutoGenHandle.decodeString("");
        NetflixUiEnd.responseCodeKey = ServePlayerAutoGenHandle.decodeString("");
        NetflixUiEnd.responseStringKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        // Both strings use the string helper, while the AppView uses the object helper.
        ExtCLUtils.addStringToJson(json, NetflixUiEnd.responseCodeKey, responseCode);
        ExtCLUtils.addObjectToJson(json, NetflixUiEnd.viewKey, view);
        ExtCLUtils.addStringToJson(json, NetflixUiEnd.responseStringKey, responseString);
        return json;
    }
}
