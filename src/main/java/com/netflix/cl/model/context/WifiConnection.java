/*
 * A concrete network-connection context for a wifi link. It has no fields and serializes exactly
 * like NetworkConnection.
 */
package com.netflix.cl.model.context;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiConnection extends NetworkConnection {

	static {
		initWifiConnectionKeys(false);
	}
	
	public WifiConnection() {
		// NetworkConnection has already added the network type, so wifi instances carry that type
		// followed by this one.
		addContextType(wifiConnectionType);
	}
	
	static String wifiConnectionType;
	
	public static void initWifiConnectionKeys(boolean reinit) {
		if(reinit)
			initWifiConnectionKeys(false);
		wifiConnectionType = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {

		return super.toJSONObject();
	}
}
