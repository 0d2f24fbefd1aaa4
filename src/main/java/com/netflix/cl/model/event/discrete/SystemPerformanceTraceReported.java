package com.netflix.cl.model.event.discrete;

import org.json.JSONObject;

/**
 * This event reports on system performance traces.
 * It adds its own context type to that of PerformanceTraceReported.
 */
public class SystemPerformanceTraceReported extends PerformanceTraceReported {

    public SystemPerformanceTraceReported(
        final JSONObject data,
        final Long sessionId,
        final Long measurementId
    ) {
        super(data, sessionId, measurementId);
        addContextType(contextType);
    }

    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = LocalNotificationScheduled.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
