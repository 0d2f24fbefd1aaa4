package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class NetflixUiEnd extends ApiEnd {
    static String responseStringKey;
    static String contextType;
    private String responseCode;
    private AppView view;
    static String viewKey;
    private String responseString;
    static String responseCodeKey;

    static {
        initKeys(false);
    }

    public NetflixUiEnd(String p_responseCode, AppView p_view, String p_responseString, String p_sessionId, Boolean p_success, Long p_requestTimestamp, String p_requestUri, Long p_responseTimestamp, String p_ingestUserId, String p_ingestDeviceId) {
        super(p_sessionId, p_success, p_requestTimestamp, p_requestUri, p_responseTimestamp, p_ingestUserId, p_ingestDeviceId);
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
        String responseCodeValue = responseCode;
        ExtCLUtils.addStringToJson(json, NetflixUiEnd.responseCodeKey, responseCodeValue);
        AppView viewValue = view;
        ExtCLUtils.addObjectToJson(json, NetflixUiEnd.viewKey, viewValue);
        String responseStringValue = responseString;
        ExtCLUtils.addStringToJson(json, NetflixUiEnd.responseStringKey, responseStringValue);
        return json;
    }
}
