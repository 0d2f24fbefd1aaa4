/*
 * Operation that records a count of added contexts as one bare number in a JSON array. The class
 * also holds the decode helper that the envelope classes use for their string constants.
 */
package com.netflix.cl.model.envelope;

import org.json.JSONArray;

final public class AddedMultipleContexs implements SimpleOperation {
	
	private int numberOfAddedContexts;

public static char[] decodeTable;


	public AddedMultipleContexs(int numberOfAddedContexts) {
		super();
		this.numberOfAddedContexts = numberOfAddedContexts;
	}

	@Override
	public JSONArray addItself(JSONArray json) {
		// The count is appended with no key, so a reader can only identify it by its position in
		// the array.
		return json.put(this.numberOfAddedContexts);
	}



	/**
	 * Uses the same lazy table and XOR scheme as the other decode methods, but with offset 16 in
	 * the recurrence, so its table differs from theirs.
	 */
	public static String decode(String s) {
		if (decodeTable == null) {
			decodeTable = new char[32767];
			
			int prime = 3;
			for (int i = 0; i < decodeTable.length; i++) {
				prime = (prime + (prime ^ i) + 16) % 63;
				decodeTable[i] = (char)prime;
			}
		}
		
		char[] result = new char[s.length()];
		char[] chars = s.toCharArray(); 
		for (int i = 0; i < s.length(); i++) {
			result[i] += chars[i] ^ decodeTable[i]; 
		}		
		return new String(result);
	}
}
