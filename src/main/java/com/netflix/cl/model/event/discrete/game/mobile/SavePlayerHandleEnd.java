package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class SavePlayerHandleEnd extends ApiEnd {
    static String contextTypeKey;

    static {
        initSavePlayerHandleEndKeys(false);
    }

    /**
     * This is declared after the static block but has no initializer, so the value set during the
     * block is kept. Adding an initializer would overwrite it, because static initializers run in
     * source order.
     */
    static String autoGenHandlesServedKey;
    static String handleKey;
    private String[] autoGenHandlesServed;
    private String handle;

    public SavePlayerHandleEnd(String handle, String[] autoGenHandlesServed, String transactionUuid, Boolean success, Long attemptNbr, String responseCode, Long durationMs, String responseMessage, String gameplaySessionId) {
        super(transactionUuid, success, attemptNbr, responseCode, durationMs, responseMessage, gameplaySessionId);
        addContextType(contextTypeKey);
        this.handle = handle;
        this.autoGenHandlesServed = autoGenHandlesServed;
    }

    public static void initSavePlayerHandleEndKeys(boolean reinit) {
        if (reinit) {
            initSavePlayerHandleEndKeys(false);
        }
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
        handleKey = ServePlayerAutoGenHandle.decodeString("");
        autoGenHandlesServedKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, handleKey, this.handle);
        ExtCLUtils.addStringArrayToJson(json, autoGenHandlesServedKey, this.autoGenHandlesServed);
        return json;
    }
}
