/*
 * Tracked discrete event that carries the UUID of a piece of shared metadata. Its key and
 * context-type strings come from SummarizeCloudSaveDB.decode in the static block. The constructor
 * stores the UUID and adds the context type after DiscreteEventTracked's setup, and toJSONObject
 * writes the UUID as a string into the parent's JSON.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.model.event.discrete.DiscreteEventTracked;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * Unlike its package neighbours it extends DiscreteEventTracked, so it takes TrackingInfo rather
 * than a gameplay session id.
 */
public class CrossPlatformSharedMetadata extends DiscreteEventTracked {

    /**
     * The unique uuid of the shared metadata
     */
    private String sharedMetadataUuid;

    public CrossPlatformSharedMetadata(
        final String sharedMetadataUuid,
        final TrackingInfo trackingInfo
    ) {
        super(trackingInfo);
        addContextType(contextType);
        this.sharedMetadataUuid = sharedMetadataUuid;
    }

    static String sharedMetadataUuidKey;
    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = SummarizeCloudSaveDB.decode("");
            sharedMetadataUuidKey = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, sharedMetadataUuidKey, sharedMetadataUuid);
        return json;
    }
}
