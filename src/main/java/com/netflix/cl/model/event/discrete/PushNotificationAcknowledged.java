package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public class PushNotificationAcknowledged extends PushNotificationResolved {

	static String acknowledgedContextType;
	
	
	static {
		initStrings14(false);
	}

	public PushNotificationAcknowledged(Long id, TrackingInfo trackingInfo) {
		super(id, trackingInfo);
		addContextType(acknowledgedContextType);
	}


	@Override
	public JSONObject toJSONObject() {
		return super.toJSONObject();
	}



	public static void initStrings14(boolean flag) {
		if (flag) initStrings14(false);
		acknowledgedContextType = LocalNotificationScheduled.decode("");
	}
	

}
