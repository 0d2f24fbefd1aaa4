package com.netflix.cl.model.event.session.action.pft;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.Exclusive;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.model.event.session.action.ActionTracked;
import com.netflix.cl.model.pft.RunType;
import com.netflix.cl.model.pft.SourceCodeReference;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class RunTest extends ActionTracked implements Exclusive
{
	public static char[] keyTable;
	static String scenarioNameKey;
	static String runIdKey;
	static String parentViewKey;
	static String runTestContextKey;
	static String runTypeKey;
	static String viewKey;
	static String sourceCodeRefKey;
	static String commandKey;

	static {
		initRunTestKeys(false);
	}

	private AppView parentView;
	private RunType runType;
	private SourceCodeReference sourceCodeReference;
	private CommandValue command;
	private AppView view;
	private String runId;
	private String scenarioName;


	public RunTest(AppView parentView, RunType runType, SourceCodeReference sourceCodeReference, CommandValue command, AppView view, String runId, String scenarioName, TrackingInfo trackingInfo) {
		super(trackingInfo);
		this.addContextType(runTestContextKey);
		this.parentView=parentView;
		this.runType=runType;
		this.sourceCodeReference=sourceCodeReference;
		this.command=command;
		this.view=view;
		this.runId=runId;
		this.scenarioName=scenarioName;
	}

	public static String decodeString(String inVal) {
		char[] testKey; // local ptr to key
		char[] inChars;
		testKey = RunTest.keyTable; // copy to local ptr
		if (testKey == null) {
			RunTest.keyTable = new char[32767]; // assign key once
			int k = 3;
			char index = 0;
			for (; index < 32767; index++) {
				int r = index ^ k;
				k += 104 + r;
				k %= 63;
				RunTest.keyTable[index] = (char) k;
			}
		}
		char[] outVal = new char[inVal.length()];
		inChars = inVal.toCharArray();
		int outIndex = 0;
		for (; outIndex < inVal.length(); outIndex++) {
			outVal[outIndex] += inChars[outIndex] ^ RunTest.keyTable[outIndex];
		}
		return new String(outVal);
	}

	public static void initRunTestKeys(boolean doInit) {
		if (doInit)
			initRunTestKeys(false);

		sourceCodeRefKey = decodeString("");
		parentViewKey = decodeString("");
		runIdKey = decodeString("");
		scenarioNameKey = decodeString("");
		runTypeKey = decodeString("");
		runTestContextKey = decodeString("");
		viewKey = decodeString("");
		commandKey = decodeString("");
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject jsonObject = super.toJSONObject();
		AppView parentViewValue = null;
		parentViewValue=parentView;
		ExtCLUtils.addObjectToJson(jsonObject, parentViewKey, parentViewValue);

		RunType runTypeValue = null;
		runTypeValue=runType;
		ExtCLUtils.addObjectToJson(jsonObject, runTypeKey, runTypeValue);

		SourceCodeReference sourceCodeReferenceValue = null;
		sourceCodeReferenceValue=sourceCodeReference;
		ExtCLUtils.addObjectToJson(jsonObject, sourceCodeRefKey, sourceCodeReferenceValue);

		CommandValue commandValue = null;
		commandValue=command;
		ExtCLUtils.addObjectToJson(jsonObject, commandKey, commandValue);

		AppView viewValue = null;
		viewValue=view;
		ExtCLUtils.addObjectToJson(jsonObject, viewKey, viewValue);

		String runIdValue = null;
		runIdValue=runId;
		ExtCLUtils.addStringToJson(jsonObject, runIdKey, runIdValue);

		String scenarioNameValue = null;
		scenarioNameValue=scenarioName;
		ExtCLUtils.addStringToJson(jsonObject, scenarioNameKey, scenarioNameValue);

		return jsonObject;
	}
}
