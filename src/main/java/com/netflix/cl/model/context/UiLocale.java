/*
 * An exclusive context that holds the UI locale string. It also provides decryptString, which
 * every context class uses to produce its JSON key and type names. Each call XORs the input
 * characters with a shared table that is built on the first call and kept for later ones. The
 * static initializer fills UiLocale's own two names through decryptString when the class loads.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UiLocale extends CLContext implements Exclusive {

	/**
	 * Null until the first decryptString call builds it; it is public and static, so the same
	 * array is shared by every caller.
	 */
	public static char[] decryptionTable;

	static {
		initUiLocaleKeys(false);
	}
	
	private String uiLocale;
	
	public UiLocale(String uiLocale) {
		addContextType(uiLocaleType);
		this.uiLocale = uiLocale;
	}
	
	static String uiLocaleType;
	static String uiLocaleKey;
	
	public static void initUiLocaleKeys(boolean reinit) {
		if(reinit)
			initUiLocaleKeys(false);
		uiLocaleKey = decryptString("");
		uiLocaleType = decryptString("");
	}

	// XORs each character with a lazily generated key table
	public static String decryptString(String s) {
		// The table is built only once; later calls reuse it without rebuilding.
		if(decryptionTable == null) {
			decryptionTable = new char[0x7FFF];
			char curByte = 0x03;
			for(int i=0; i<0x7FFF; i++) {
				// Each entry depends on the previous one and its index, and because of the % 0x3F
				// every value falls between 0 and 62.
				curByte = (char) ((curByte + (curByte ^ i) + 0x76) % 0x3F);
				decryptionTable[i] = curByte;
			}
		}
		// temp starts zeroed, so += acts as a plain assignment. A null s throws
		// NullPointerException, and input longer than the 0x7FFF table entries would index past
		// its end.
		char[] temp = new char[s.length()];
		char[] temp2 = s.toCharArray();
		for(int i=0; i<s.length(); i++) {
			temp[i] += temp2[i] ^ decryptionTable[i];
		}
		return new String(temp);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addStringToJson(ret, uiLocaleKey, uiLocale);

		return ret;
	}
}
