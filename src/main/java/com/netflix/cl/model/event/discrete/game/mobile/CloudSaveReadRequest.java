package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.model.game.CloudSaveReadType;
import com.netflix.cl.model.game.CloudSaveRequestStatus;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * A game request to read cloud-saved game data.
 */
public class CloudSaveReadRequest extends GameplayEvent {
    static String eventNameKey;
    static String eventStatusKey;
    static String snapshotIdKey;
    static String slotIdKey;
    static String contextType;
    static String responseCodeKey;
    static String payloadSizeKey;
    static String rawPayloadSizeKey;
    private String snapshotId;
    private Double rawPayloadSize;
    private String responseCode;
    private Double payloadSize;
    private CloudSaveRequestStatus eventStatus;
    private CloudSaveReadType eventName;
    private String slotId;

    static {
        initKeys(false);
    }

    /**
     * @param snapshotId The ID of the snapshot associated with the saved game data
     * @param rawPayloadSize The raw size of the cloud saved content being read.
     * @param responseCode The response or error code.
     * @param payloadSize The size of the payload data.
     * @param eventStatus The request status.
     * @param eventName The read type.
     * @param slotId The ID of the save slot being read
     * @param gameplaySessionId The gameplay session id
     */
    public CloudSaveReadRequest(String snapshotId, Double rawPayloadSize, String responseCode, Double payloadSize, CloudSaveRequestStatus eventStatus, CloudSaveReadType eventName, String slotId, String gameplaySessionId) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.snapshotId = snapshotId;
        this.rawPayloadSize = rawPayloadSize;
        this.responseCode = responseCode;
        this.payloadSize = payloadSize;
        this.eventStatus = eventStatus;
        this.eventName = eventName;
        this.slotId = slotId;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        slotIdKey = ServePlayerAutoGenHandle.decodeString("");
        contextType = ServePlayerAutoGenHandle.decodeString("");
        rawPayloadSizeKey = ServePlayerAutoGenHandle.decodeString("");
        snapshotIdKey = ServePlayerAutoGenHandle.decodeString("");
        eventNameKey = ServePlayerAutoGenHandle.decodeString("");
        payloadSizeKey = ServePlayerAutoGenHandle.decodeString("");
        eventStatusKey = ServePlayerAutoGenHandle.decodeString("");
        responseCodeKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addStringToJson(obj, snapshotIdKey, snapshotId);
        ExtCLUtils.addObjectToJson(obj, rawPayloadSizeKey, rawPayloadSize);
        ExtCLUtils.addStringToJson(obj, responseCodeKey, responseCode);
        ExtCLUtils.addObjectToJson(obj, payloadSizeKey, payloadSize);
        ExtCLUtils.addObjectToJson(obj, eventStatusKey, eventStatus);
        ExtCLUtils.addObjectToJson(obj, eventNameKey, eventName);
        ExtCLUtils.addStringToJson(obj, slotIdKey, slotId);
        return obj;
    }
}
