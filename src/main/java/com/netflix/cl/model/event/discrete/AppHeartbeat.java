package com.netflix.cl.model.event.discrete;

import org.json.JSONObject;

public class AppHeartbeat extends DiscreteEvent {
	
	static String heartbeatContextType;

	static {
		initStrings3(false);
	}

	public AppHeartbeat() {
		super();
		addContextType(heartbeatContextType);
	}


	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		return json;
	}



	public static void initStrings3(boolean flag) {
		if (flag) initStrings3(false);
		heartbeatContextType = LocalNotificationScheduled.decode("");
	}

}
