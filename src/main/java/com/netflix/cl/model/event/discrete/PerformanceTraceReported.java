/*
 * Measurement event that carries a trace as a JSON object together with a session id. The
 * constructor passes the measurement id up to MeasurementReported and then adds its own context
 * type. toJSONObject appends the data, then the session id, after the measurement id.
 * DataPerformanceTraceReported extends this class.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class PerformanceTraceReported extends MeasurementReported {
	
	static String dataKey;
	static String sessionIdKey;
	static String performanceContextType;
	private JSONObject data;
	private Long sessionId;

	static {
		initStrings(false);
	}

	public PerformanceTraceReported(JSONObject data, Long sessionId, Long measurementId) {
		super(measurementId);
		addContextType(performanceContextType);
		this.data = data;
		this.sessionId = sessionId;
	}
	


	/**
	 * @return the data
	 */
	public JSONObject getData() {
		// Returns the stored object itself, so changes made through it show up in later JSON
		// output.
		return data;
	}


	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		// The data goes through the JSON helper, the session id through the generic object helper.
		ExtCLUtils.addJsonToJson(json, dataKey, data);
		
		ExtCLUtils.addObjectToJson(json, sessionIdKey, sessionId);
		return json;
	}

	



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		performanceContextType = LocalNotificationScheduled.decode("");
		dataKey = LocalNotificationScheduled.decode("");
		sessionIdKey = LocalNotificationScheduled.decode("");
	}

}
