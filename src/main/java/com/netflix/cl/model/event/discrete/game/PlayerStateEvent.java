package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class PlayerStateEvent extends GameplayEvent {
    static String previousProfileGuidKey;
    static String contextType17;
    static String currentProfileGuidKey;
    private String currentProfileGuid;
    private String previousProfileGuid;

    static {
        initKeys17(false);
    }

    /**
     * @param currentProfileGuid the current profile guid
     * @param previousProfileGuid the previous profile guid
     * @param eventId the event id
     */
    public PlayerStateEvent(String currentProfileGuid, String previousProfileGuid, String eventId) {
        super(eventId);
        addContextType(contextType17);
        this.currentProfileGuid = currentProfileGuid;
        this.previousProfileGuid = previousProfileGuid;
    }

    public static void initKeys17(boolean runRegardless) {
        if (runRegardless) {
            initKeys17(false);
        }
        contextType17 = SummarizeCloudSaveDB.decode("");
        currentProfileGuidKey = SummarizeCloudSaveDB.decode("");
        previousProfileGuidKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        String currentProfileGuid = this.currentProfileGuid;
        ExtCLUtils.addStringToJson(obj, currentProfileGuidKey, currentProfileGuid);
        String previousProfileGuid = this.previousProfileGuid;
        ExtCLUtils.addStringToJson(obj, previousProfileGuidKey, previousProfileGuid);
        return obj;
    }
}
