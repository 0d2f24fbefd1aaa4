/*
 * Represents a tracked discrete event holding the time a push notification was shown. When the
 * class loads, its static block fills the context-type and key strings from
 * LocalNotificationScheduled.decode. The constructor then tags each instance with that context
 * type, and toJSONObject adds the presented time to the JSON built by DiscreteEventTracked.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * This event is triggered when a push notification has been presented.
 */
public class PushNotificationPresented extends DiscreteEventTracked {

    /**
     * Time the notification was presented to the user
     */
    private Long presentedTime;

    public PushNotificationPresented(
        final Long presentedTime,
        final TrackingInfo trackingInfo
    ) {
        super(trackingInfo);
        // The parent constructor has already run, so this context type is added after any that
        // DiscreteEventTracked adds.
        addContextType(presentedContextType);
        this.presentedTime = presentedTime;
    }

    static String presentedContextType;
    static String presentedTimeKey;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            presentedContextType = LocalNotificationScheduled.decode("");
            presentedTimeKey = LocalNotificationScheduled.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, presentedTimeKey, presentedTime);
        return json;
    }
}
