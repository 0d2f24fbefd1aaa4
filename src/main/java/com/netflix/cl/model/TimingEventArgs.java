/*
 * Carries the argument block of a timing event: app state, a status and its message, a cached
 * flag, a navigation level and a free-form JSONObject. Serialization writes the typed fields
 * straight into the parent Data's JSON. data and the additionalProperties map are gathered into a
 * separate object, which is stored under propertiesKey as a single string value. The static
 * initializer sets the key names when the class loads.
 */
package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingEventArgs extends Data {

	static {
		initTimingEventArgsKeys(false);
	}
	
	private NetlixAppState appState;
	private String statusMsg;
	private Boolean cached;
	private AppView navigationLevel;
	private NetflixTraceStatus status;
	private JSONObject data;
	/**
	 * Initialized at declaration, so the loop in toJSONObject never meets a null map; an empty map
	 * adds nothing to the props string.
	 */
	private Map<String, Object> additionalProperties = new HashMap<>();

	public TimingEventArgs(NetlixAppState appState, String statusMsg, Boolean cached, AppView navigationLevel,
			NetflixTraceStatus status, JSONObject data) {
		this.appState = appState;
		this.statusMsg = statusMsg;
		this.cached = cached;
		this.navigationLevel = navigationLevel;
		this.status = status;
		this.data = data;
	}
	
	static String propertiesKey;
	static String navigationLevelKey;
	static String statusMsgKey;
	static String statusKey;
	static String dataKey;
	static String appStateKey;
	static String cachedKey;

	/**
	 * The reinit flag only adds a nested call with false before the same seven assignments, so
	 * either value leaves the keys set the same way.
	 */
	public static void initTimingEventArgsKeys(boolean reinit) {
		if(reinit)
			initTimingEventArgsKeys(false);
		cachedKey = (AppStartType.decryptString(""));
		appStateKey = (AppStartType.decryptString(""));
		statusMsgKey = (AppStartType.decryptString(""));
		statusKey = (AppStartType.decryptString(""));
		dataKey = (AppStartType.decryptString(""));
		propertiesKey = (AppStartType.decryptString(""));
		navigationLevelKey = (AppStartType.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addObjectToJson(ret, appStateKey, appState);
		ExtCLUtils.addStringToJson(ret, statusMsgKey, statusMsg);
		ExtCLUtils.addObjectToJson(ret, cachedKey, cached);
		ExtCLUtils.addObjectToJson(ret, navigationLevelKey, navigationLevel);
		ExtCLUtils.addObjectToJson(ret, statusKey, status);
		// data and additional properties are sent as a serialized JSON string
		JSONObject props = new JSONObject();
		// When data is null, dataKey is left out of props rather than written as null; with no
		// extra properties, props then serializes as {}.
		if(data != null) {
			props.put(dataKey, data);
		}
		for (Map.Entry<String, Object> property : additionalProperties.entrySet()) {
			ExtCLUtils.addObjectToJson(props, property.getKey(), property.getValue());
		}
		// props is stored as text, not as a nested object: data {"a":1} with no extra properties
		// becomes the string {"<dataKey>":{"a":1}} under propertiesKey.
		String propsString = props.toString();
		ret.put(propertiesKey, propsString);
		return ret;
	}
	
}
