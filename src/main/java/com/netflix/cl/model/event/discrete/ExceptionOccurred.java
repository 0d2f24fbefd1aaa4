/*
 * Discrete event that reports an error message and whether the user saw it. The constructor adds
 * its context type. toJSONObject writes both fields after those of DiscreteEvent.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ExceptionOccurred extends DiscreteEvent {
	
	static String exceptionContextType;
	static String userVisibleKey;
	static String errorKey;
	private Boolean userVisible;
	private String error;

	static {
		initStrings(false);
	}

	public ExceptionOccurred(Boolean userVisible, String error) {
		super();
		addContextType(exceptionContextType);
		this.userVisible = userVisible;
		this.error = error;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		// The flag is a boxed Boolean, so it may be null; it goes through the generic object
		// helper.
		ExtCLUtils.addObjectToJson(json, userVisibleKey, userVisible);
		
		// The message uses the string helper, unlike the flag above.
		ExtCLUtils.addStringToJson(json, errorKey, error);
		return json;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		exceptionContextType = LocalNotificationScheduled.decode("");
		userVisibleKey = LocalNotificationScheduled.decode("");
		errorKey = LocalNotificationScheduled.decode("");
	}

}
