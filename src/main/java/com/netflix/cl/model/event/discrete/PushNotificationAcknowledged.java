/*
 * Push-notification event that adds one context type on top of PushNotificationResolved. It passes
 * the resolved time and tracking info upward, and serializes exactly as its superclass does.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public class PushNotificationAcknowledged extends PushNotificationResolved {

	static String acknowledgedContextType;
	
	
	static {
		initStrings(false);
	}

	public PushNotificationAcknowledged(Long resolvedTime, TrackingInfo trackingInfo) {
		super(resolvedTime, trackingInfo);
		// Added after the parent constructors run, so it follows their types.
		addContextType(acknowledgedContextType);
	}


	@Override
	public JSONObject toJSONObject() {
		return super.toJSONObject();
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		acknowledgedContextType = LocalNotificationScheduled.decode("");
	}
	

}
