/*
 * A user-input context for a deep link that records whether a QR code was detected and the link
 * URL. The confidence value is passed to UserInput. toJSONObject appends the two fields to the
 * JSON that UserInput builds.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkInput extends UserInput {

	static {
		initDeepLinkInputKeys(false);
	}
	
	private Boolean qrCodeDetected;
	private String url;
	
	public DeepLinkInput(Boolean qrCodeDetected, String url, Double confidence) {
		super(confidence);
		// This runs after the UserInput constructor has added its own type, so the deep-link type
		// is added after the user-input type.
		addContextType(deepLinkInputType);
		this.qrCodeDetected = qrCodeDetected;
		this.url = url;
	}
	
	static String deepLinkInputType;
	static String qrCodeDetectedKey;
	static String urlKey;
	
	public static void initDeepLinkInputKeys(boolean reinit) {
		if(reinit)
			initDeepLinkInputKeys(false);
		deepLinkInputType = (UiLocale.decryptString(""));
		qrCodeDetectedKey = (UiLocale.decryptString(""));
		urlKey = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// The parent's JSON already holds the confidence under confidenceKey; the flag and url are
		// added to that same object.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addObjectToJson(ret, qrCodeDetectedKey, qrCodeDetected);
		ExtCLUtils.addStringToJson(ret, urlKey, url);
		return ret;
	}
	
}
