/*
 * Abstract base for tracked discrete events that record when a push notification was resolved. The
 * static block sets the context-type and key strings from LocalNotificationScheduled.decode at
 * class load, before any subclass constructor can reach this one. The constructor tags the
 * instance and stores the time, and toJSONObject adds that time to the parent's JSON.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * This is the abstract base event for when a push notification is resolved.
 */
public abstract class PushNotificationResolved extends DiscreteEventTracked {

    /**
     * Time of when the notification was resolved
     */
    private Long resolvedTime;

    public PushNotificationResolved(
        final Long resolvedTime,
        final TrackingInfo trackingInfo
    ) {
        super(trackingInfo);
        addContextType(resolvedContextType);
        this.resolvedTime = resolvedTime;
    }

    static String resolvedContextType;
    static String resolvedTimeKey;

    /**
     * Passing true makes the nested call assign both fields first, after which this call assigns
     * them again.
     */
    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            resolvedContextType = LocalNotificationScheduled.decode("");
            resolvedTimeKey = LocalNotificationScheduled.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, resolvedTimeKey, resolvedTime);
        return json;
    }
}
