/*
 * Models a failed action as an ended session linked to a parent session. It carries an error
 * string, written into the JSON form under a key decoded at class load.
 */
package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.event.session.Session;
import com.netflix.cl.model.event.session.SessionEnded;

import org.json.JSONObject;

public class ActionFailed extends SessionEnded
{
	static String failedContextKey;
	static String errorKey;

	static {
		initFailedKeys(false);
	}

	private String error;


	public ActionFailed(Session parentSession, String error) {
		super(parentSession);
		this.addContextType(failedContextKey);
		this.error=error;
	}

	public static void initFailedKeys(boolean reinit) {
		if (reinit)
			initFailedKeys(false);
		
		errorKey = RenderNavigationLevel.decodeKey("");
		failedContextKey = RenderNavigationLevel.decodeKey("");
	}

	@Override
	public JSONObject toJSONObject() {
		// Builds the ended-session JSON first, so the error field sits alongside the parent's
		// fields.
		JSONObject jsonObject = super.toJSONObject();
		addStringToJson(jsonObject, errorKey, error);

		return jsonObject;
	}
}
