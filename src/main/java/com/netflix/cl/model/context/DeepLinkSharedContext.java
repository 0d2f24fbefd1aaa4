/*
 * An exclusive context that carries a shared UUID for a deep link. Its type name and JSON key come
 * from UiLocale.decryptString in the static initializer. The constructor tags the instance with
 * that type, and toJSONObject adds the UUID as a string field.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkSharedContext extends CLContext implements Exclusive {

	static {
		initDeepLinkSharedContextKeys(false);
	}
	
	private String sharedUuid;
	
	public DeepLinkSharedContext(String sharedUuid) {
		// deepLinkSharedType is already set at this point, because the static initializer runs
		// before the first constructor call.
		addContextType(deepLinkSharedType);
		this.sharedUuid = sharedUuid;
	}
	
	static String deepLinkSharedType;
	static String sharedUuidKey;
	
	public static void initDeepLinkSharedContextKeys(boolean reinit) {
		if(reinit)
			initDeepLinkSharedContextKeys(false);
		deepLinkSharedType = (UiLocale.decryptString(""));
		sharedUuidKey = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject ret = super.toJSONObject();
		
		ExtCLUtils.addStringToJson(ret, sharedUuidKey, sharedUuid);
		return ret;
	}
}
