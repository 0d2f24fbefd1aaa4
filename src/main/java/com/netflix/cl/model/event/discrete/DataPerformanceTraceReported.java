/*
 * Performance trace that also carries a user action id. The constructor passes data, the session
 * id and the measurement id up to PerformanceTraceReported, then adds its own context type.
 * toJSONObject writes the id after every field written by the superclass chain.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class DataPerformanceTraceReported extends PerformanceTraceReported {
	
	static String userActionIdKey;
	static String dataTraceContextType;
	private String userActionId;

	static {
		initStrings(false);
	}

	public DataPerformanceTraceReported(String userActionId, JSONObject data,
			Long sessionId, Long measurementId) {
		super(data, sessionId, measurementId);
		// Added after super returns, so this type follows those added by the parent constructors.
		addContextType(dataTraceContextType);
		this.userActionId = userActionId;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		ExtCLUtils.addStringToJson(json, userActionIdKey, userActionId);
		
		return json;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		userActionIdKey = LocalNotificationScheduled.decode("");
		dataTraceContextType = LocalNotificationScheduled.decode("");
	}

}
