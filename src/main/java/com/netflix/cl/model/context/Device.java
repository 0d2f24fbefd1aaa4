/*
 * An exclusive context that holds a device model string. It is tagged with its own context type
 * and adds a single string field on top of the parent's JSON.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Device extends CLContext implements Exclusive {

	static {
		initDeviceKeys(false);
	}
	
	private String model;
	
	public Device(String model) {
		addContextType(deviceType);
		this.model = model;
	}
	
	static String deviceType;
	static String modelKey;
	
	/**
	 * true triggers a nested call with false and then the same two assignments again, so the
	 * result matches calling with false.
	 */
	public static void initDeviceKeys(boolean reinit) {
		if(reinit)
			initDeviceKeys(false);
		deviceType = (UiLocale.decryptString(""));
		modelKey = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		// model is added under modelKey to whatever the parent chain has already placed in ret.
		JSONObject ret = super.toJSONObject();
		ExtCLUtils.addStringToJson(ret, modelKey, model);
		return ret;
	}
}
