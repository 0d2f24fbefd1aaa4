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
		initStrings10(false);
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
		
		Boolean toAdd = this.userVisible;
		ExtCLUtils.addObjectToJson(json, userVisibleKey, toAdd);
		
		String stringToAdd = this.error;
		ExtCLUtils.addStringToJson(json, errorKey, stringToAdd);
		return json;
	}



	public static void initStrings10(boolean flag) {
		if (flag) initStrings10(false);
		exceptionContextType = LocalNotificationScheduled.decode("");
		userVisibleKey = LocalNotificationScheduled.decode("");
		errorKey = LocalNotificationScheduled.decode("");
	}

}
