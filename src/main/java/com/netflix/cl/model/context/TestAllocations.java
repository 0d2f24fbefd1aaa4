/*
 * An exclusive context that carries a JSONObject of test allocation cells. It is tagged with its
 * own type, and toJSONObject adds the cells to the parent's JSON under cellsKey.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAllocations extends CLContext implements Exclusive {

	static {
		initTestAllocationsKeys(false);
	}
	
	private JSONObject cells;
	
	/**
	 * The JSONObject reference is stored as given, so later changes the caller makes to it are
	 * visible when toJSONObject runs.
	 */
	public TestAllocations(JSONObject cells) {
		addContextType(testAllocationsType);
		this.cells = cells;
	}
	
	static String cellsKey;
	static String testAllocationsType;
	
	public static void initTestAllocationsKeys(boolean reinit) {
		if(reinit)
			initTestAllocationsKeys(false);
		cellsKey = (UiLocale.decryptString(""));
		testAllocationsType = (UiLocale.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		JSONObject ret = super.toJSONObject();

		// Cells go through addJsonToJson, a separate helper from the string and object adders used
		// elsewhere.
		ExtCLUtils.addJsonToJson(ret, cellsKey, cells);

		return ret;
	}

}
