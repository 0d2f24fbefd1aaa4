/*
 * A concrete severed context with its own extra type. It has no fields and serializes exactly like
 * Severed.
 */
package com.netflix.cl.model.context;

import org.json.JSONException;
import org.json.JSONObject;

public class SeveredForVppa extends Severed {

	static {
		initSeveredForVppaKeys(false);
	}
	
	static String severedForVppaType;
	
	public SeveredForVppa() {
		// Severed's constructor has already added its type, so instances carry the severed type
		// followed by this one.
		addContextType(severedForVppaType);
	}
	
	public static void initSeveredForVppaKeys(boolean reinit) {
		if(reinit)
			initSeveredForVppaKeys(false);
		severedForVppaType = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {

		//no keys
		return super.toJSONObject();
	}
}
