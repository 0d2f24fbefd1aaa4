/*
 * Discrete event with no fields of its own. It adds one context type to those set by DiscreteEvent
 * and serializes exactly as its superclass does.
 */
package com.netflix.cl.model.event.discrete;

import org.json.JSONObject;

public class AppHeartbeat extends DiscreteEvent {
	
	static String heartbeatContextType;

	static {
		initStrings(false);
	}

	public AppHeartbeat() {
		super();
		addContextType(heartbeatContextType);
	}


	@Override
	public JSONObject toJSONObject() {
		return super.toJSONObject();
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		// The value comes from LocalNotificationScheduled.decode, so it depends on that class's
		// table.
		heartbeatContextType = LocalNotificationScheduled.decode("");
	}

}
