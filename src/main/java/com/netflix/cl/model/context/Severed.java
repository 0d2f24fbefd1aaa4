/*
 * Abstract exclusive base for "severed" contexts. Its constructor adds the severed type so every
 * subclass carries it. It adds no JSON keys of its own.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Severed extends CLContext implements Exclusive {

	static {
		initSeveredKeys(false);
	}
	
	static String severedType;
	
	public Severed() {
		// This runs before any subclass constructor body, so the severed type is added ahead of a
		// subclass's own type.
		addContextType(severedType);
	}
	
	public static void initSeveredKeys(boolean reinit) {
		if(reinit)
			initSeveredKeys(false);
		severedType = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		//no keys
		return super.toJSONObject();
	}

}
