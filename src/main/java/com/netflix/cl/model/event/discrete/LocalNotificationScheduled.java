/*
 * Tracked event for a scheduled local notification. It holds a duration, a JSON payload and a
 * creation time, written in that order after the tracking info. It also owns the decode helper
 * that the other discrete-event classes in this package call to set their string constants, so
 * loading any of them loads this class too.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class LocalNotificationScheduled extends DiscreteEventTracked {
	
	static String createdTimeKey;
	static String payloadKey;
	static String durationKey;
/**
 * Has no initializer, so it stays null until decode first runs. decode therefore works even when
 * it is called while a class initialization is still in progress.
 */
public static char[] decodeTable;


	static String notificationContextType;
	private Long duration;
	private JSONObject payload;
	private Long createdTime;


	static {
		initStrings(false);
	}

	public LocalNotificationScheduled(Long duration, JSONObject payload,
			Long createdTime, TrackingInfo tracking) {
		super(tracking);
		addContextType(notificationContextType);
		this.duration = duration;
		this.payload = payload;
		this.createdTime = createdTime;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = super.toJSONObject();

		ExtCLUtils.addObjectToJson(json, durationKey, duration);
		
		// The payload goes through the JSON helper, unlike the two Long fields around it.
		ExtCLUtils.addJsonToJson(json, payloadKey, payload);
		
		ExtCLUtils.addObjectToJson(json, createdTimeKey, createdTime);

		return json;
	}

	

	/**
	 * Same lazy table and XOR scheme as the other decode methods, but with offset 119 in the
	 * recurrence, so only this class's decode matches the strings of this package.
	 */
	public static String decode(String s) {
		if (decodeTable == null) {
			decodeTable = new char[32767];
			
			int prime = 3;
			for (int i = 0; i < decodeTable.length; i++) {
				prime = (prime + (prime ^ i) + 119) % 63;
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



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		createdTimeKey = decode("");
		payloadKey = decode("");
		durationKey = decode("");
		notificationContextType = decode("");
	}

}
