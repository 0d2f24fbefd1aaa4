package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public abstract class DiscreteAction extends DiscreteEventTracked {

	static String commandKey;
	static String actionContextType;
	private CommandValue command;


	static {
		initStrings9(false);
	}
	

	public DiscreteAction(CommandValue command, TrackingInfo trackingInfo) {
		super(trackingInfo);
		addContextType(actionContextType);
		this.command = command;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		CommandValue toAdd = this.command;
		ExtCLUtils.addObjectToJson(json, commandKey, toAdd);
		return json;
	}



	public static void initStrings9(boolean flag) {
		if (flag) initStrings9(false);
		actionContextType = LocalNotificationScheduled.decode("");
		commandKey = LocalNotificationScheduled.decode("");
	}

}
