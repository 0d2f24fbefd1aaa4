/*
 * Abstract exclusive base for the wired, wifi and mobile connection contexts. Its constructor adds
 * the shared network type before each subclass adds its own, and it adds no JSON keys.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkConnection extends CLContext implements Exclusive {

	static {
		initNetworkConnectionKeys(false);
	}
	
	public NetworkConnection() {
		// Because it runs before any subclass constructor body, the network type always comes
		// ahead of the specific connection type.
		addContextType(networkConnectionType);
	}
	
	static String networkConnectionType;
	
	public static void initNetworkConnectionKeys(boolean reinit) {
		if(reinit)
			initNetworkConnectionKeys(false);
		networkConnectionType = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {
		
		//no keys
		return super.toJSONObject();
	}
}
