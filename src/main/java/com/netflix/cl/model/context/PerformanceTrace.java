/*
 * A context type that marks a performance trace. Unlike most contexts here, it does not implement
 * Exclusive. It has no fields and serializes only what CLContext's chain produces.
 */
package com.netflix.cl.model.context;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceTrace extends CLContext {

	static {
		initPerformanceTraceKeys(false);
	}
	
	static String performanceTraceType;
	
	public PerformanceTrace() {
		// performanceTraceType is set by the static initializer before this constructor can run.
		addContextType(performanceTraceType);
	}
	
	public static void initPerformanceTraceKeys(boolean reinit) {
		if(reinit)
			initPerformanceTraceKeys(false);
		performanceTraceType = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {
		//no keys
		return super.toJSONObject();
	}
}
