/*
 * Records a test-run action with its views, run details and command, serialized on top of the
 * tracked action JSON. Unlike the other actions, it decodes its keys with its own decodeString.
 * That method builds a shared character table on first use and XORs each input character with the
 * table entry at the same position. The static block calls initRunTestKeys when the class loads,
 * so the table exists before any instance is created.
 */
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
	/**
	 * Filled by decodeString on its first call and reused by later calls; being public, other code
	 * can read or replace it.
	 */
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
		// The table is null only before the first decode. Each entry comes from its index and the
		// running value k, which the modulo keeps between 0 and 62.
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
		// Each output character depends only on the input character and the table entry at the
		// same index, so the same character decodes differently at different positions.
		for (; outIndex < inVal.length(); outIndex++) {
			outVal[outIndex] += inChars[outIndex] ^ RunTest.keyTable[outIndex];
		}
		return new String(outVal);
	}

	public static void initRunTestKeys(boolean reinit) {
		if (reinit)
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
		ExtCLUtils.addObjectToJson(jsonObject, parentViewKey, parentView);

		ExtCLUtils.addObjectToJson(jsonObject, runTypeKey, runType);

		ExtCLUtils.addObjectToJson(jsonObject, sourceCodeRefKey, sourceCodeReference);

		ExtCLUtils.addObjectToJson(jsonObject, commandKey, command);

		ExtCLUtils.addObjectToJson(jsonObject, viewKey, view);

		ExtCLUtils.addStringToJson(jsonObject, runIdKey, runId);

		ExtCLUtils.addStringToJson(jsonObject, scenarioNameKey, scenarioName);

		return jsonObject;
	}
}
