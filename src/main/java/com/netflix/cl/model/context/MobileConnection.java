/*
 * A concrete network-connection context for a mobile link. It carries no fields of its own and
 * serializes exactly as its parent does.
 */
package com.netflix.cl.model.context;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileConnection extends NetworkConnection {

	static {
		initMobileConnectionKeys(false);
	}
	
	public MobileConnection() {
		// NetworkConnection's constructor has already added the network type, so a mobile
		// connection carries both that type and this one.
		addContextType(mobileConnectionType);
	}
	
	static String mobileConnectionType;
	
	public static void initMobileConnectionKeys(boolean reinit) {
		if(reinit)
			initMobileConnectionKeys(false);
		mobileConnectionType = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		return super.toJSONObject();
	}
}
