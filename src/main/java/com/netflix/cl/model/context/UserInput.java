/*
 * Abstract exclusive base for user-input contexts. It stores a Double confidence, adds the
 * user-input type in its constructor, and writes the confidence into the parent's JSON.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserInput extends CLContext implements Exclusive {

	static {
		initUserInputKeys(false);
	}
	
	static String userInputType;
	
	private Double confidence;
	
	/**
	 * A subclass constructor's call to super lands here, so the user-input type is added before
	 * the subclass's own type.
	 */
	public UserInput(Double confidence) {
		addContextType(userInputType);
		this.confidence = confidence;
	}
	
	static String confidenceKey;
	
	public static void initUserInputKeys(boolean reinit) {
		if(reinit)
			initUserInputKeys(false);
		// A true reinit only repeats these two assignments through a nested call with false.
		confidenceKey = (UiLocale.decryptString(""));
		userInputType = (UiLocale.decryptString(""));
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {

		// The confidence is added before any subclass fields, since subclasses call this method
		// first.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addObjectToJson(ret, confidenceKey, confidence);

		return ret;
	}
}
