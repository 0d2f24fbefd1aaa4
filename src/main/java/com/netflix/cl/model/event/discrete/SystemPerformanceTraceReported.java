package com.netflix.cl.model.event.discrete;

import org.json.JSONObject;

/**
 * This event reports on system performance traces.
 * It adds its own context type to that of PerformanceTraceReported.
 */
public class SystemPerformanceTraceReported extends PerformanceTraceReported {

    public SystemPerformanceTraceReported(
        final JSONObject trace,
        final Long startTime,
        final Long endTime
    ) {
        super(trace, startTime, endTime);
        addContextType(contextType);
    }

    static String contextType;

    public static void initKeys(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys(false);
        }
            contextType = LocalNotificationScheduled.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        return json;
    }
}
