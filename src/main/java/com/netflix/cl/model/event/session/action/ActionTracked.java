/*
 * Abstract action that keeps tracking info, returns it through the Tracked interface and adds it
 * to the superclass JSON. The key it uses is decoded when the class loads.
 */
package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public abstract class ActionTracked extends Action implements Tracked
{
	static String trackingInfoKey;

	static {
		initTrackedKeys(false);
	}

	private TrackingInfo trackingInfo;

	/**
	 * The implicit Action constructor runs first, so the action context type is already added when
	 * this runs.
	 */
	public ActionTracked(TrackingInfo trackingInfo) {
		this.trackingInfo=trackingInfo;
	}

	public static void initTrackedKeys(boolean reinit) {
		if (reinit)
			initTrackedKeys(false);

		trackingInfoKey = RenderNavigationLevel.decodeKey("");
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		addJsonSerializerToJson(jsonObject, trackingInfoKey, trackingInfo);

		return jsonObject;
	}

	@Override
	public TrackingInfo trackingInfo() {
		return trackingInfo;
	}
}
