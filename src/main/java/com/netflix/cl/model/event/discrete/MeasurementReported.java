/*
 * Abstract discrete event that carries a measurement id. The constructor adds the measurement
 * context type after DiscreteEvent's. toJSONObject writes the id after the DiscreteEvent fields,
 * and subclasses append their own fields after it.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public abstract class MeasurementReported extends DiscreteEvent  {
	
	static String measurementIdKey;
	static String measurementContextType;
	private Long measurementId;

	static {
		initStrings(false);
	}
	

	public MeasurementReported(Long measurementId) {
		super();
		addContextType(measurementContextType);
		this.measurementId = measurementId;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		// A null id is passed to the helper as given; the value is boxed, so null is possible.
		ExtCLUtils.addObjectToJson(json, measurementIdKey, measurementId);
		return json;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		measurementIdKey = LocalNotificationScheduled.decode("");
		measurementContextType = LocalNotificationScheduled.decode("");
	}

}
