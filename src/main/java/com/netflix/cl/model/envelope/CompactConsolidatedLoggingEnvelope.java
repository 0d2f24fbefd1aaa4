/*
 * Envelope that serializes a snapshot of context state and a list of reverse deltas into one JSON
 * object. The constructor copies the given map into a sorted, synchronized map and appends the
 * given deltas to its own list. toJSONObject then writes a type, a fixed version 2 and the current
 * time. It adds a state object with one entry per Long key in ascending order, and an array in
 * which each ReverseDelta, in list order, adds itself. The keys and log messages are set by
 * initStrings at class load.
 */
package com.netflix.cl.model.envelope;

import com.netflix.cl.Platform;
import com.netflix.cl.model.ContextType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompactConsolidatedLoggingEnvelope implements
		LoggingEnvelope {
	
	static String typeValue;
	static String timestampKey;
	static String typeKey;
	static String snapshotsKey;
	static String mapSizeMessage;
	static String logPrefix;
	static String stateKey;
	static String listSizeMessage;
	static String versionKey;
	/**
	 * The TreeMap keeps keys sorted, so state entries are always written in ascending key order.
	 */
	private SortedMap<Long, ContextType> currentState = Collections
			.synchronizedSortedMap(new TreeMap<Long, ContextType>());
	private List<ReverseDelta> snapshots = new ArrayList<ReverseDelta>();

	static {
		initStrings(false);
	}

	public CompactConsolidatedLoggingEnvelope(
			Map<Long, ContextType> initialState, List<ReverseDelta> snapshots) {
		super();
		// initialState and snapshots must be non-null, since size() is called on each before
		// copying.
		Platform.getLocalLogger().debug(mapSizeMessage, initialState.size());
		// putAll takes the entries present now; entries the caller adds to its map later are not
		// seen here.
		currentState.putAll(initialState);
		
		Platform.getLocalLogger().debug(listSizeMessage, snapshots.size());
		this.snapshots.addAll(snapshots);
	}

	@Override
	public int getNumberOfEvents() {
		// Counts deltas, not operations: two deltas with five operations each give 2.
		return snapshots.size();
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(
				CompactConsolidatedLoggingEnvelope.typeKey, CompactConsolidatedLoggingEnvelope.typeValue);
		json.put(versionKey, 2);
		long currentTimeInMs = Platform.getCurrentTimeInMs();
		json.put(
				CompactConsolidatedLoggingEnvelope.timestampKey, currentTimeInMs);
		JSONObject state = new JSONObject();
		json.put(stateKey, state);

		// A null value stored for a key makes this loop throw NullPointerException at
		// toJSONObject().
		for (Long key : currentState.keySet()) {
			Platform.getLocalLogger().debug(logPrefix + key);
			
			state.put(key.toString(),
					currentState.get(key).toJSONObject());
		}
		
		JSONArray snapshotsToAdd = new JSONArray();
		// The empty array is put before it is filled, and the JSONObject keeps the reference, so
		// the deltas added below still appear in the output.
		json.put(snapshotsKey, snapshotsToAdd );
		for (ReverseDelta snapshot : snapshots) {
			snapshot.addItself(snapshotsToAdd);
		}
		return json;
	}

	public static void initStrings(boolean flag) {
		if (flag)
			initStrings(false);
		typeValue = AddedMultipleContexs.decode("");
		timestampKey = AddedMultipleContexs.decode("");
		typeKey = AddedMultipleContexs.decode("");
		snapshotsKey = AddedMultipleContexs.decode("");
		mapSizeMessage = AddedMultipleContexs.decode("");
		logPrefix = AddedMultipleContexs.decode("");
		stateKey = AddedMultipleContexs.decode("");
		listSizeMessage = AddedMultipleContexs.decode("");
		versionKey = AddedMultipleContexs.decode("");
	}
}
