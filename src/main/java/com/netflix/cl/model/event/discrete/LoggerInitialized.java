/*
 * Final discrete event that adds a fixed version string to its JSON under versionKey. The key, the
 * value and the context type are all set by initStrings when the class loads.
 */
package com.netflix.cl.model.event.discrete;

import org.json.JSONObject;

public final class LoggerInitialized extends DiscreteEvent {

	static String versionKey;
	static String versionValue;
	static String loggerContextType;

	static {
		initStrings(false);
	}

	public LoggerInitialized() {
		super();
		addContextType(loggerContextType);
	}
	
	@Override
	public JSONObject toJSONObject() {
		try {
			JSONObject json = super.toJSONObject();
			
			// Only JSONObject.put can fail here; its JSONException is checked, hence the catch
			// below.
			json.put(versionKey, versionValue);
			
			return json;
		} catch (Throwable thrown) {
			// Rethrows the original exception unchanged, so the override needs no throws clause.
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
		versionKey = LocalNotificationScheduled.decode("");
		versionValue = LocalNotificationScheduled.decode("");
		loggerContextType = LocalNotificationScheduled.decode("");
	}
	

}
