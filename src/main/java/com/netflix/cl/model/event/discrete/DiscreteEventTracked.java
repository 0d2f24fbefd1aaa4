/*
 * Abstract discrete event that stores a TrackingInfo, returns it through the Tracked interface,
 * and writes it into its JSON under trackingInfoKey. Unlike its subclasses, it adds no context
 * type of its own.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.Tracked;
import com.netflix.cl.model.TrackingInfo;

import org.json.JSONObject;

public abstract class DiscreteEventTracked extends DiscreteEvent implements Tracked {
	
	static String trackingInfoKey;
	private TrackingInfo trackingInfo;


	static {
		initStrings(false);
	}

	public DiscreteEventTracked(TrackingInfo trackingInfo) {
		super();
		this.trackingInfo = trackingInfo;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		// Written after the DiscreteEvent fields and before any field added by a subclass.
		addJsonSerializerToJson(json, trackingInfoKey, trackingInfo);
		return json;
	}



	@Override
	public TrackingInfo trackingInfo() {
		return this.trackingInfo;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		trackingInfoKey = LocalNotificationScheduled.decode("");
	}

}
