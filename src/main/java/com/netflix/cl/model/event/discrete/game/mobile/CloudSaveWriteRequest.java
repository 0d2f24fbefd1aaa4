/*
 * Records one cloud-save write request as a gameplay event that can be turned into JSON. The
 * constructor passes the session id to GameplayEvent, tags the event with this class's context
 * type and stores seven request values. toJSONObject then adds each value to the base class's JSON
 * under a key name held in a static field. The static initializer calls initKeys when the class
 * loads, so the context type and keys are set before any instance is built or serialized.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.model.game.CloudSaveRequestStatus;
import com.netflix.cl.model.game.CloudSaveWriteType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class CloudSaveWriteRequest extends GameplayEvent {
    /**
     * Static key names are shared by every instance and are assigned only in initKeys, never by
     * the constructor or toJSONObject.
     */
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

    /**
     * The parameter order differs from the field order, and the two Double sizes and several
     * Strings sit side by side, so a swapped argument still compiles and is only caught by
     * matching names. The last argument goes to the base class, not to a field here.
     */
    public CloudSaveWriteRequest(String p_snapshotId, Double p_rawPayloadSize, String p_responseCode, Double p_payloadSize, CloudSaveRequestStatus p_eventStatus, CloudSaveWriteType p_eventName, String p_slotId, String p_sessionId) {
        super(p_sessionId);
        // The static contextType is already set here, because class initialization runs initKeys
        // before any constructor can run.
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
        // Entries are added to the base class's JSON object, so the returned object holds the
        // inherited entries and the seven cloud-save values together.
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, CloudSaveWriteRequest.snapshotIdKey, snapshotId);
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.rawPayloadSizeKey, rawPayloadSize);
        ExtCLUtils.addStringToJson(json, CloudSaveWriteRequest.responseCodeKey, responseCode);
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.payloadSizeKey, payloadSize);
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.eventStatusKey, eventStatus);
        ExtCLUtils.addObjectToJson(json, CloudSaveWriteRequest.eventNameKey, eventName);
        ExtCLUtils.addStringToJson(json, CloudSaveWriteRequest.slotIdKey, slotId);
        return json;
    }
}
