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
		initStrings13(false);
	}

	public Presented(AppView view, Boolean contentMissing, TrackingInfo trackingInfo) {
		super(trackingInfo);
		addContextType(presentedContextType);
		this.view = view;
		this.contentMissing = contentMissing;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		
		AppView viewToAdd = this.view;
		ExtCLUtils.addObjectToJson(json, viewKey, viewToAdd);
		
		Boolean toAdd = this.contentMissing;
		ExtCLUtils.addObjectToJson(json, contentMissingKey, toAdd);
		return json;
	}



	public static void initStrings13(boolean flag) {
		if (flag) initStrings13(false);
		presentedContextType = LocalNotificationScheduled.decode("");
		contentMissingKey = LocalNotificationScheduled.decode("");
		viewKey = LocalNotificationScheduled.decode("");
	}

}
