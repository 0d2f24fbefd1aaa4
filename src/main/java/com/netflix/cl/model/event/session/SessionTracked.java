/*
 * An abstract session base that carries TrackingInfo. It stores the value, returns it from
 * trackingInfo() for the Tracked interface, and serializes it through addJsonSerializerToJson
 * under trackingInfoKey. Unlike its subclasses, it adds no context type of its own.
 */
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

    public static void initSessionTrackedKeys(boolean reinit) {
        if (reinit) {
            initSessionTrackedKeys(false);
        }
        trackingInfoKey = Presentation.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        addJsonSerializerToJson(json, trackingInfoKey, this.trackingInfo);
        return json;
    }

    @Override
    public TrackingInfo trackingInfo() {
        return this.trackingInfo;
    }
}
