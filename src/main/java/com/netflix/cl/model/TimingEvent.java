/*
 * Holds one timing record and turns it into a JSONObject: a timestamp, a duration, a category, a
 * name, a phase, an event type and a nested args object. The static initializer fills every JSON
 * key name through AppStartType.decryptString when the class loads, so the keys are set before any
 * instance exists. toJSONObject starts from the JSON built by the parent Data and adds each field
 * under its key.
 */
package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingEvent extends Data {

	static {
		initTimingEventKeys(false);
	}
	
	private Long ts;
	private NetflixTraceEventTypeTiming eventType;
	private TraceEventFormatTypeX ph;
	private Object name;
	private NetflixTraceCategory cat;
	private Long dur;
	private TimingEventArgs args;
	
	public TimingEvent(
			TimingEventArgs args, Long dur, NetflixTraceCategory cat, Object name, 
			TraceEventFormatTypeX ph, NetflixTraceEventTypeTiming eventType, Long ts) {
		this.args = args;
		this.dur = dur;
		this.cat = cat;
		this.name = name;
		this.ph = ph;
		this.eventType = eventType;
		this.ts = ts;
	}
	
	static String nameKey;
	static String catKey;
	static String durKey;
	static String argsKey;
	static String tsKey;
	static String eventTypeKey;
	static String phKey;
	
	/**
	 * With reinit true, the method first calls itself with false and then assigns every key again,
	 * so both flag values end with all seven keys set.
	 */
	public static void initTimingEventKeys(boolean reinit) {
		if(reinit)
			initTimingEventKeys(false);
		eventTypeKey = (AppStartType.decryptString(""));
		tsKey = (AppStartType.decryptString(""));
		nameKey = (AppStartType.decryptString(""));
		argsKey = (AppStartType.decryptString(""));
		durKey = (AppStartType.decryptString(""));
		phKey = (AppStartType.decryptString(""));
		catKey = (AppStartType.decryptString(""));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {

		// The parent's JSON comes first so these fields land in the same object as the inherited
		// ones. args is handed over as an object, not as a pre-built string.
		JSONObject ret = super.toJSONObject();

		ExtCLUtils.addObjectToJson(ret, argsKey, args);
		ExtCLUtils.addObjectToJson(ret, durKey, dur);
		ExtCLUtils.addObjectToJson(ret, catKey, cat);
		ExtCLUtils.addObjectToJson(ret, nameKey, name);
		ExtCLUtils.addObjectToJson(ret, phKey, ph);
		ExtCLUtils.addObjectToJson(ret, eventTypeKey, eventType);
		ExtCLUtils.addObjectToJson(ret, tsKey, ts);
		return ret;
	}
}
