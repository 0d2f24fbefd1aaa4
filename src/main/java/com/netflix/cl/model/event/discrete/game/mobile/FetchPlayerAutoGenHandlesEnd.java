/*
 * Marks the end of a handle fetch as an ApiEnd event. It adds the array of fetched handles and a
 * prefetch flag to the common API result values. The constructor passes the transaction id,
 * success flag, attempt number, response code, duration, message and gameplay session id straight
 * to the base class. toJSONObject appends the two extra values under keys decoded at class load.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class FetchPlayerAutoGenHandlesEnd extends ApiEnd {
    static String prefetchKey;
    static String contextType;
    /**
     * The array reference is stored as given, so any later change the caller makes to its elements
     * shows up when the event is serialized.
     */
    private String[] handlesFetched;
    static String handlesFetchedKey;
    private Boolean prefetch;

    static {
        initKeys(false);
    }

    public FetchPlayerAutoGenHandlesEnd(String[] p_handlesFetched, Boolean p_prefetch, String p_transactionUuid, Boolean p_success, Long p_attemptNbr, String p_responseCode, Long p_durationMs, String p_responseMessage, String p_gameplaySessionId) {
        super(p_transactionUuid, p_success, p_attemptNbr, p_responseCode, p_durationMs, p_responseMessage, p_gameplaySessionId);
        addContextType(contextType);
        handlesFetched = p_handlesFetched;
        prefetch = p_prefetch;
    }

    // Decodes the context type and the JSON keys.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            FetchPlayerAutoGenHandlesEnd.initKeys(false);
        }

        FetchPlayerAutoGenHandlesEnd.contextType = ServePlayerAutoGenHandle.decodeString("");
        FetchPlayerAutoGenHandlesEnd.handlesFetchedKey = ServePlayerAutoGenHandle.decodeString("");
        FetchPlayerAutoGenHandlesEnd.prefetchKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        // The handle array goes through the string-array helper, while the Boolean prefetch flag
        // goes through the generic object helper.
        ExtCLUtils.addStringArrayToJson(json, FetchPlayerAutoGenHandlesEnd.handlesFetchedKey, handlesFetched);
        ExtCLUtils.addObjectToJson(json, FetchPlayerAutoGenHandlesEnd.prefetchKey, prefetch);
        return json;
    }
}
