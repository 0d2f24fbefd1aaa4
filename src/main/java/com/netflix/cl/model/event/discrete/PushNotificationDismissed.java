/*
 * Extends the acknowledged event with one more context type and no fields. Its JSON is whatever
 * PushNotificationAcknowledged produces, which is what PushNotificationResolved produces.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public class PushNotificationDismissed extends PushNotificationAcknowledged {

	static String dismissedContextType;
	
	
	static {
		initStrings(false);
	}

	public PushNotificationDismissed(Long resolvedTime, TrackingInfo trackingInfo) {
		super(resolvedTime, trackingInfo);
		// Added last, after the acknowledged type from the parent constructor.
		addContextType(dismissedContextType);
	}

	

	@Override
	public JSONObject toJSONObject() {
		return super.toJSONObject();
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		dismissedContextType = LocalNotificationScheduled.decode("");
	}
	

}
