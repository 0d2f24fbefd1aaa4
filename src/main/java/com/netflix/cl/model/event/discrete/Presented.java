/*
 * Tracked event that records an AppView and whether content was missing. The constructor hands the
 * tracking info to DiscreteEventTracked and then adds its own context type. toJSONObject writes
 * the view, then the flag, after the tracking info.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class Presented extends DiscreteEventTracked {

	static String presentedContextType;
	static String viewKey;
	static String contentMissingKey;
	private AppView view;
	private Boolean contentMissing;

	static {
		initStrings(false);
	}

	public Presented(AppView view, Boolean contentMissing, TrackingInfo trackingInfo) {
		super(trackingInfo);
		// Added after the superclass constructors, so this type follows the discrete-event type.
		addContextType(presentedContextType);
		this.view = view;
		this.contentMissing = contentMissing;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		ExtCLUtils.addObjectToJson(json, viewKey, view);
		
		// contentMissing is a boxed Boolean, so null is possible; it is passed to the helper as
		// given.
		ExtCLUtils.addObjectToJson(json, contentMissingKey, contentMissing);
		return json;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		// This class assigns its constants in a different order from its field declarations; each
		// is independent, so the order has no effect.
		presentedContextType = LocalNotificationScheduled.decode("");
		contentMissingKey = LocalNotificationScheduled.decode("");
		viewKey = LocalNotificationScheduled.decode("");
	}

}
