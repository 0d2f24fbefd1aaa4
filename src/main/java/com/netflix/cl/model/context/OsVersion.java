/*
 * An exclusive context that holds the operating-system version as a string. It is tagged with its
 * own context type and serialized as a single string field under osVersionKey.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OsVersion extends CLContext implements Exclusive {

	static {
		initOsVersionKeys(false);
	}
	
	private String osVersion;
	
	public OsVersion(String osVersion) {
		addContextType(osVersionType);
		this.osVersion = osVersion;
	}
	
	static String osVersionKey;
	static String osVersionType;
	
	/**
	 * Both names come from UiLocale.decryptString; passing true just repeats the work through a
	 * nested call with false.
	 */
	public static void initOsVersionKeys(boolean reinit) {
		if(reinit)
			initOsVersionKeys(false);
		osVersionKey = (UiLocale.decryptString(""));
		osVersionType = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		// The version string is added after the parent's fields, in the same JSON object.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addStringToJson(ret, osVersionKey, osVersion);

		return ret;
	}

}
