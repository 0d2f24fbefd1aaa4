/*
 * An exclusive context that holds the device locale as a string. It is tagged with its own context
 * type, and toJSONObject adds that string under deviceLocaleKey on top of the JSON built by its
 * parents.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLocale extends CLContext implements Exclusive {

	static {
		initDeviceLocaleKeys(false);
	}
	
	private String deviceLocale;
	
	public DeviceLocale(String deviceLocale) {
		addContextType(deviceLocaleType);
		this.deviceLocale = deviceLocale;
	}
	
	static String deviceLocaleKey;
	static String deviceLocaleType;
	
	/**
	 * The key and the type name are both produced by UiLocale.decryptString; a true flag only
	 * repeats the assignments through a nested call.
	 */
	public static void initDeviceLocaleKeys(boolean reinit) {
		if(reinit)
			initDeviceLocaleKeys(false);
		deviceLocaleKey = (UiLocale.decryptString(""));
		deviceLocaleType = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		// The parent JSON is built first, so the locale field is added alongside the inherited
		// context fields.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addStringToJson(ret, deviceLocaleKey, deviceLocale);

		return ret;
	}

}
