/*
 * Abstract tracked event that adds a CommandValue to its JSON. The constructor hands the tracking
 * info to DiscreteEventTracked and then adds the action context type. toJSONObject writes the
 * command after the tracking info and the DiscreteEvent fields.
 */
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
		initStrings(false);
	}
	

	public DiscreteAction(CommandValue command, TrackingInfo trackingInfo) {
		super(trackingInfo);
		// Runs after the superclass constructors, so the action type is added after the
		// discrete-event type.
		addContextType(actionContextType);
		this.command = command;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();
		ExtCLUtils.addObjectToJson(json, commandKey, command);
		return json;
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		actionContextType = LocalNotificationScheduled.decode("");
		commandKey = LocalNotificationScheduled.decode("");
	}

}
