/*
 * Ordered, synchronized list of operations that writes itself as one nested JSON array. Only
 * SimpleOperation entries are serialized; any other operation is left out and its class name is
 * passed to the local error logger.
 */
package com.netflix.cl.model.envelope;

import com.netflix.cl.Platform;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ReverseDelta {
	
	static String errorMessage;
	private List<Operation> operations = new LinkedList<Operation>();

	static {
		initStrings(false);
	}

	public synchronized void add(Operation delta) {
		// Null deltas are dropped silently, so the list never holds null.
		if (delta == null) {
			return;
		}
		operations.add(delta);
	}

	public synchronized JSONArray addItself(JSONArray json) throws JSONException {
		JSONArray operationsJson = new JSONArray();
		// The nested array is appended first, so each delta fills exactly one slot of the outer
		// array; an empty delta still adds [].
		json.put(operationsJson);
		
		for (Operation operation : operations) {
			if (operation instanceof SimpleOperation) {
				((SimpleOperation) operation).addItself(operationsJson);
			} else {
				Platform.getLocalLogger().error(errorMessage,
						operation.getClass().getSimpleName());
			}
		}
		
		return json;
	}

	public static void initStrings(boolean flag) {
		if (flag)
			initStrings(false);
		errorMessage = AddedMultipleContexs.decode("");
	}
}
