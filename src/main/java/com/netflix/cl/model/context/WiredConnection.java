/*
 * A concrete network-connection context for a wired link. It has no fields and serializes exactly
 * like NetworkConnection.
 */
package com.netflix.cl.model.context;

import org.json.JSONException;
import org.json.JSONObject;

public class WiredConnection extends NetworkConnection {

	static {
		initWiredConnectionKeys(false);
	}
	
	public WiredConnection() {
		// This runs after NetworkConnection's constructor, so wired instances carry the network
		// type and then the wired type.
		addContextType(wiredConnectionType);
	}
	
	static String wiredConnectionType;
	
	public static void initWiredConnectionKeys(boolean reinit) {
		if(reinit)
			initWiredConnectionKeys(false);
		wiredConnectionType = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {

		return super.toJSONObject();
	}
}
