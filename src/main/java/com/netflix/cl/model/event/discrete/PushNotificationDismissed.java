package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public class PushNotificationDismissed extends PushNotificationAcknowledged {

	static String dismissedContextType;
	
	
	static {
		initStrings15(false);
	}

	public PushNotificationDismissed(Long id, TrackingInfo trackingInfo) {
		super(id, trackingInfo);
		addContextType(dismissedContextType);
	}

	

	@Override
	public JSONObject toJSONObject() {
		return super.toJSONObject();
	}



	public static void initStrings15(boolean flag) {
		if (flag) initStrings15(false);
		dismissedContextType = LocalNotificationScheduled.decode("");
	}
	

}
