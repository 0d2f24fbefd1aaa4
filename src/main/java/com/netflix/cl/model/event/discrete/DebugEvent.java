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
		initStrings7(false);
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
			Object toAdd = data;
			if (data != null) {
				toPut.put(dataKey, toAdd);
			}
			
			
			for (Map.Entry<String, Object> e : additionalProperties.entrySet()) {
				ExtCLUtils.addObjectToJson(toPut, e.getKey(), e.getValue());
			}
			
			toAdd = toPut.toString();
			json.put(propertiesKey, toAdd);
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



	public static void initStrings7(boolean flag) {
		if (flag) initStrings7(false);
		debugContextType = LocalNotificationScheduled.decode("");
		dataKey = LocalNotificationScheduled.decode("");
		propertiesKey = LocalNotificationScheduled.decode("");
	}

}
