/*
 * Discrete event whose payload goes into a single property. toJSONObject builds an inner object
 * from the optional data and from the additional-properties map, then stores that object as a JSON
 * string rather than as a nested object.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.util.ExtCLUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DebugEvent extends DiscreteEvent {
	
	static String dataKey;
	static String propertiesKey;
	static String debugContextType;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	private JSONObject data;

	static {
		initStrings(false);
	}

	public DebugEvent(JSONObject data) {
		super();
		addContextType(debugContextType);
		this.data = data;
	}

	
	@Override
	public JSONObject toJSONObject() {
		try {
			JSONObject json = super.toJSONObject();
			
			JSONObject toPut = new JSONObject();
			// Null data leaves the key out of the inner object.
			if (data != null) {
				toPut.put(dataKey, data);
			}
			
			
			// The map entries are written after data, in HashMap iteration order, which is not
			// fixed.
			for (Map.Entry<String, Object> e : additionalProperties.entrySet()) {
				ExtCLUtils.addObjectToJson(toPut, e.getKey(), e.getValue());
			}
			
			// toString turns the inner object into text, so readers must parse the value again;
			// data {"a":1} ends up inside a string value.
			json.put(propertiesKey, toPut.toString());
			return json;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows the original (possibly checked) exception without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		debugContextType = LocalNotificationScheduled.decode("");
		dataKey = LocalNotificationScheduled.decode("");
		propertiesKey = LocalNotificationScheduled.decode("");
	}

}
