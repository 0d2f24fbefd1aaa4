/*
 * Describes one cloud-save slot record, holding its snapshot, slot, profile, request and payload
 * size, and serializes it to JSON. A static block decodes six keys when the class loads.
 * toJSONObject then adds each field under its key on top of the parent Data's JSON.
 */
package com.netflix.cl.model.game;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSaveDbRecord extends Data {
    private String snapshotId;
    /**
     * Boxed, so the size may hold null as well as a number.
     */
    private Double payloadSize;
    private SlotStatus slotStatus;
    private String savedProfileId;
    private String requestUuid;
    private String slotId;

    static {
        initKeys(false);
    }

    public static void initKeys(boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
        
        // Keys are decoded in a different order than they are declared or written; only the final
        // assignment to each field matters.
        slotIdKey = StatDbRecord.decodeString("");
        savedProfileIdKey = StatDbRecord.decodeString("");
        payloadSizeKey = StatDbRecord.decodeString("");
        requestUuidKey = StatDbRecord.decodeString("");
        slotStatusKey = StatDbRecord.decodeString("");
        snapshotIdKey = StatDbRecord.decodeString("");
    }

    /**
     * Instantiates a new {@link CloudSaveDbRecord}.
     */
    public CloudSaveDbRecord(String snapshotId, Double payloadSize, SlotStatus slotStatus, String savedProfileId, String requestUuid, String slotId) {
        this.snapshotId = snapshotId;
        this.payloadSize = payloadSize;
        this.slotStatus = slotStatus;
        this.savedProfileId = savedProfileId;
        this.requestUuid = requestUuid;
        this.slotId = slotId;
    }

    static String snapshotIdKey;
    static String slotStatusKey;
    static String savedProfileIdKey;
    static String payloadSizeKey;
    static String slotIdKey;
    static String requestUuidKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, snapshotIdKey, snapshotId);
        // payloadSize and slotStatus go through addObjectToJson, while the four string fields use
        // addStringToJson.
        ExtCLUtils.addObjectToJson(json, payloadSizeKey, payloadSize);
        ExtCLUtils.addObjectToJson(json, slotStatusKey, slotStatus);
        ExtCLUtils.addStringToJson(json, savedProfileIdKey, savedProfileId);
        ExtCLUtils.addStringToJson(json, requestUuidKey, requestUuid);
        ExtCLUtils.addStringToJson(json, slotIdKey, slotId);
        return json;
    }
}
