/*
 * An exclusive context that records a time zone as a Long UTC offset. It is tagged with its own
 * type and adds that offset to the parent's JSON under utcOffsetKey.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeZone extends CLContext implements Exclusive {

	static {
		initTimeZoneKeys(false);
	}
	
	private Long utcOffset; 
	
	/**
	 * The offset is stored as given, with no range check, and a null Long is accepted.
	 */
	public TimeZone(Long utcOffset) {
		addContextType(timeZoneType);
		this.utcOffset = utcOffset;
	}
	
	static String timeZoneType;
	static String utcOffsetKey;
	
	public static void initTimeZoneKeys(boolean reinit) {
		if(reinit)
			initTimeZoneKeys(false);
		timeZoneType = (UiLocale.decryptString(""));
		utcOffsetKey = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {

		// The offset is added after the inherited fields, in the same JSON object.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addObjectToJson(ret, utcOffsetKey, utcOffset);

		return ret;
	}
}
