/*
 * An exclusive context that records the screen's width and height as Long values and adds both to
 * the parent's JSON under separate keys.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenResolution extends CLContext implements Exclusive {

	static {
		initScreenResolutionKeys(false);
	}
	
	private Long width;
	private Long height;
	
	/**
	 * w and h are stored unchanged; nothing checks for null or negative values here.
	 */
	public ScreenResolution(Long w, Long h) {
		addContextType(screenResolutionType);
		width = w;
		height = h;
	}
	
	static String screenResolutionType;
	static String heightKey;
	static String widthKey;
	
	public static void initScreenResolutionKeys(boolean reinit) {
		if(reinit)
			initScreenResolutionKeys(false);
		heightKey = (UiLocale.decryptString(""));
		screenResolutionType = (UiLocale.decryptString(""));
		widthKey = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		// For new ScreenResolution(1920L, 1080L), ret gains 1920 under widthKey and 1080 under
		// heightKey, after the inherited fields.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addObjectToJson(ret, widthKey, width);
		ExtCLUtils.addObjectToJson(ret, heightKey, height);

		return ret;
	}

}
