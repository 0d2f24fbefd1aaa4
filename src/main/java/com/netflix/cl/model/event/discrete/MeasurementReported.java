package com.netflix.cl.model.event.discrete;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public abstract class MeasurementReported extends DiscreteEvent  {
	
	static String measurementIdKey;
	static String measurementContextType;
	private Long measurementId;

	static {
		initStrings4(false);
	}
	

	public MeasurementReported(Long measurementId) {
		super();
		addContextType(measurementContextType);
		this.measurementId = measurementId;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		Long toAdd = this.measurementId;
		ExtCLUtils.addObjectToJson(json, measurementIdKey, toAdd);
		return json;
	}



	public static void initStrings4(boolean flag) {
		if (flag) initStrings4(false);
		measurementIdKey = LocalNotificationScheduled.decode("");
		measurementContextType = LocalNotificationScheduled.decode("");
	}

}
