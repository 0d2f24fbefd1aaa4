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
		addContextType(severedType);
	}
	
	public static void initSeveredKeys(boolean callOnce) {
		if(callOnce)
			initSeveredKeys(false);
		severedType = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		JSONObject ret = super.toJSONObject();
		//no keys
		return ret;
	}

}
