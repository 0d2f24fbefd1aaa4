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
		this.addContextType(validateContextKey);
		this.view=view;
		this.inputKind=inputKind;
		this.parentView=parentView;
		this.command=command;
	}

	public static void initValidateKeys(boolean doInit) {
		if (doInit)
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
		AppView viewValue = null;
		viewValue=view;
		ExtCLUtils.addObjectToJson(jsonObject, viewKey, viewValue);

		InputKind inputKindValue = null;
		inputKindValue=inputKind;
		ExtCLUtils.addObjectToJson(jsonObject, inputKindKey, inputKindValue);

		AppView parentViewValue = null;
		parentViewValue=parentView;
		ExtCLUtils.addObjectToJson(jsonObject, parentViewKey, parentViewValue);

		CommandValue commandValue = null;
		commandValue=command;
		ExtCLUtils.addObjectToJson(jsonObject, commandKey, commandValue);

		return jsonObject;
	}
}
