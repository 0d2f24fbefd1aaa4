package com.netflix.cl.model.event.session;

import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public abstract class SessionTracked extends Session implements Tracked {
    static String trackingInfoKey;

    static {
        initSessionTrackedKeys(false);
    }

    private TrackingInfo trackingInfo;

    public SessionTracked(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public static void initSessionTrackedKeys(boolean z) {
        if (z) {
            initSessionTrackedKeys(false);
        }
        trackingInfoKey = Presentation.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jSONObject = super.toJSONObject();
        addJsonSerializerToJson(jSONObject, trackingInfoKey, this.trackingInfo);
        return jSONObject;
    }

    @Override
    public TrackingInfo trackingInfo() {
        return this.trackingInfo;
    }
}
