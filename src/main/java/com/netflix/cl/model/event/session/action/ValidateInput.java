/*
 * Records an input-validation action. The constructor chains through the tracked action base, then
 * adds its own context type and keeps the views, input kind and command. toJSONObject builds the
 * base JSON first, which already holds the tracking info, then adds these four values under keys
 * set in the static initializer. Those keys are therefore in place before any instance can
 * serialize.
 */
package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.InputKind;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ValidateInput extends ActionTracked
{
	static String viewKey;
	static String validateContextKey;
	static String commandKey;
	static String inputKindKey;
	static String parentViewKey;

	static {
		initValidateKeys(false);
	}

	private AppView view;
	private InputKind inputKind;
	private AppView parentView;
	private CommandValue command;


	public ValidateInput(AppView view, InputKind inputKind, AppView parentView, CommandValue command, TrackingInfo trackingInfo) {
		super(trackingInfo);
		// Runs after the Action constructor has added its key, so the generic action type is
		// registered before this one.
		this.addContextType(validateContextKey);
		this.view=view;
		this.inputKind=inputKind;
		this.parentView=parentView;
		this.command=command;
	}

	public static void initValidateKeys(boolean reinit) {
		if (reinit)
			initValidateKeys(false);

		viewKey = RenderNavigationLevel.decodeKey("");
		validateContextKey = RenderNavigationLevel.decodeKey("");
		parentViewKey = RenderNavigationLevel.decodeKey("");
		commandKey = RenderNavigationLevel.decodeKey("");
		inputKindKey = RenderNavigationLevel.decodeKey("");
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		ExtCLUtils.addObjectToJson(jsonObject, viewKey, view);

		ExtCLUtils.addObjectToJson(jsonObject, inputKindKey, inputKind);

		ExtCLUtils.addObjectToJson(jsonObject, parentViewKey, parentView);

		ExtCLUtils.addObjectToJson(jsonObject, commandKey, command);

		return jsonObject;
	}
}
