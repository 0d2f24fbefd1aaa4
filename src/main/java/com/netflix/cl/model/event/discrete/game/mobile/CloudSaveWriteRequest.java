package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.model.game.CloudSaveRequestStatus;
import com.netflix.cl.model.game.CloudSaveWriteType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class CloudSaveWriteRequest extends GameplayEvent {
    static String eventNameKey;
    static String eventStatusKey;
    static String contextType;
    static String snapshotIdKey;
    static String slotIdKey;
    static String responseCodeKey;
    static String payloadSizeKey;
    static String rawPayloadSizeKey;
    private CloudSaveRequestStatus eventStatus;
    private Double payloadSize;
    private String responseCode;
    private Double rawPayloadSize;
    private String snapshotId;
    private CloudSaveWriteType eventName;
    private String slotId;

    static {
        initKeys(false);
    }

    public CloudSaveWriteRequest(String p_snapshotId, Double p_rawPayloadSize, String p_responseCode, Double p_payloadSize, CloudSaveRequestStatus p_eventStatus, CloudSaveWriteType p_eventName, String p_slotId, String p_sessionId) {
        super(p_sessionId);
        addContextType(contextType);
        snapshotId = p_snapshotId;
        rawPayloadSize = p_rawPayloadSize;
        responseCode = p_responseCode;
        payloadSize = p_payloadSize;
        eventStatus = p_eventStatus;
        eventName = p_eventName;
        slotId = p_slotId;
    }

    // Decodes the context type and the JSON keys.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            CloudSaveWriteRequest.initKeys(false);
        }

        CloudSaveWriteRequest.contextType = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.payloadSizeKey = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.snapshotIdKey = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.responseCodeKey = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.eventStatusKey = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.slotIdKey = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.eventNameKey = ServePlayerAutoGenHandle.decodeString("");
        CloudSaveWriteRequest.rawPayloadSizeKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        String snapshotIdValue = snapshotId;
        ExtCLUtils.addStringToJson(json, CloudSaveWriteRequest.snapshotIdKey, snapshotIdValue);
        Double rawPayloadSizeValue = rawPayloadSize;
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.rawPayloadSizeKey, rawPayloadSizeValue);
        String responseCodeValue = responseCode;
        ExtCLUtils.addStringToJson(json, CloudSaveWriteRequest.responseCodeKey, responseCodeValue);
        Double payloadSizeValue = payloadSize;
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.payloadSizeKey, payloadSizeValue);
        CloudSaveRequestStatus eventStatusValue = eventStatus;
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.eventStatusKey, eventStatusValue);
        CloudSaveWriteType eventNameValue = eventName;
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.eventNameKey, eventNameValue);
        String slotIdValue = slotId;
        ExtCLUtils.addStringToJson(json, CloudSaveWriteRequest.slotIdKey, slotIdValue);
        return json;
    }
}
