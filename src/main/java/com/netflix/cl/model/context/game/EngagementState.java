/*
 * Context that carries one EngagementType and adds it to the JSON built by CLContext. The
 * constructor registers this class's context type, and the JSON key comes from this class's own
 * decode method. Both strings are set when the class loads, before any instance exists.
 */
package com.netflix.cl.model.context.game;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.model.context.CLContext;
import com.netflix.cl.model.game.EngagementType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EngagementState extends CLContext implements Exclusive {

	static String engagementContextType;
	static String engagementTypeKey;
	private EngagementType engagementType;
public static char[] decodeTable;


	static {
		// Runs once at class load, so engagementContextType and engagementTypeKey are set before
		// the constructor or toJSONObject reads them.
		initStrings(false);
	}

	public EngagementState(EngagementType engagementType) {
		super();
		addContextType(engagementContextType);
		this.engagementType = engagementType;
	}



	/**
	 * The table is built only on the first call and then reused. Each entry comes from the
	 * previous one through the recurrence below, and the modulo keeps it in 0..62. Each input char
	 * is XORed with the entry at the same index. Input longer than 32767 chars throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String decode(String s) {
		if (decodeTable == null) {
			decodeTable = new char[32767];
			
			int prime = 3;
			for (int i = 0; i < decodeTable.length; i++) {
				prime = (prime + (prime ^ i) + 33) % 63;
				decodeTable[i] = (char)prime;
			}
		}
		
		char[] result = new char[s.length()];
		char[] chars = s.toCharArray(); 
		for (int i = 0; i < s.length(); i++) {
			// result starts zero-filled, so += here works as plain assignment.
			result[i] += chars[i] ^ decodeTable[i]; 
		}		
		return new String(result);
	}



	/**
	 * A true flag runs the assignments once through the recursive call and again below. decode is
	 * deterministic, so both passes store the same values.
	 */
	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		engagementContextType = decode("");
		engagementTypeKey = decode("");
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		
		ExtCLUtils.addObjectToJson(json, engagementTypeKey, engagementType);
		return json;
	}

}
