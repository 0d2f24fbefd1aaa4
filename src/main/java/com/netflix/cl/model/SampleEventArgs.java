/*
 * Carries the arguments of a sample event and adds them to the JSON object built by the base Data
 * class. The arguments are app state, navigation level, trace status, status message, a cached
 * flag and several JSON payloads. The key names are static fields shared by all instances and set
 * by initKeys at class load. Typed fields become direct entries, while data and the
 * additionalProperties map are gathered into a nested object that is stored as a single string.
 */
package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleEventArgs extends Data {

  private NetlixAppState appState;
  static String appStateKey;
  private JSONObject histograms;
  static String histogramsKey;
  private String statusMsg;
  static String statusMsgKey;
  private JSONObject stats;
  static String statsKey;
  private Boolean cached;
  static String cachedKey;
  private JSONObject samples;
  static String samplesKey;
  private AppView navigationLevel;
  static String navigationLevelKey;
  private NetflixTraceStatus status;
  static String statusKey;
  /**
   * Starts as an empty map rather than null, so the loop in toJSONObject can iterate it without a
   * null check.
   */
  private Map<String, Object> additionalProperties = new HashMap<>();
  static String additionalPropertiesKey;
  private JSONObject data;
  static String dataKey;

  static {
    initKeys(false);
  }

  // Loads the JSON key names used by toJSONObject.
  public static void initKeys(boolean reinit) {
    if (reinit) {
      initKeys(false);
    }
    samplesKey = AppStartType.decodeString("");
    statusMsgKey = AppStartType.decodeString("");
    navigationLevelKey = AppStartType.decodeString("");
    appStateKey = AppStartType.decodeString("");
    statsKey = AppStartType.decodeString("");
    cachedKey = AppStartType.decodeString("");
    dataKey = AppStartType.decodeString("");
    statusKey = AppStartType.decodeString("");
    histogramsKey = AppStartType.decodeString("");
    additionalPropertiesKey = AppStartType.decodeString("");
  }

  public SampleEventArgs(NetlixAppState appState, JSONObject histograms, String statusMsg,
      JSONObject stats, Boolean cached, JSONObject samples, AppView navigationLevel,
      NetflixTraceStatus status, JSONObject data) {
    this.appState = appState;
    this.histograms = histograms;
    this.statusMsg = statusMsg;
    this.stats = stats;
    this.cached = cached;
    this.samples = samples;
    this.navigationLevel = navigationLevel;
    this.status = status;
    this.data = data;
  }

  @Override public JSONObject toJSONObject() throws JSONException {
    // Base fields come first; each typed field is then added under its static key by the
    // ExtCLUtils helper for its kind, whether plain object, string or nested JSON.
    JSONObject jobj = super.toJSONObject();

    ExtCLUtils.addObjectToJson(
        jobj,
        appStateKey,
        appState
    );

    ExtCLUtils.addJsonToJson(
        jobj,
        histogramsKey,
        histograms
    );

    ExtCLUtils.addStringToJson(
        jobj,
        statusMsgKey,
        statusMsg
    );

    ExtCLUtils.addJsonToJson(
        jobj,
        statsKey,
        stats
    );

    ExtCLUtils.addObjectToJson(
        jobj,
        cachedKey,
        cached
    );

    ExtCLUtils.addJsonToJson(
        jobj,
        samplesKey,
        samples
    );

    ExtCLUtils.addObjectToJson(
        jobj,
        navigationLevelKey,
        navigationLevel
    );

    ExtCLUtils.addObjectToJson(
        jobj,
        statusKey,
        status
    );

    // Gathers the data payload and the map entries into one object; data is put only when it is
    // non-null, so a missing payload adds no key.
    JSONObject additionalProperties = new JSONObject();

    if (data != null) {
      additionalProperties.put(dataKey, data);
    }

    // Map keys are used as JSON keys just as they are, not looked up through initKeys.
    for (Map.Entry<String, Object> entry : this.additionalProperties.entrySet()) {
      ExtCLUtils.addObjectToJson(
          additionalProperties,
          entry.getKey(),
          entry.getValue()
      );
    }

    // The extra properties are stored as a serialized JSON string.
    String additionalPropertiesStr = additionalProperties.toString();

    // Put directly rather than through a helper, so this key is always written, even when nothing
    // was gathered and the string is just {}.
    jobj.put(additionalPropertiesKey,
        additionalPropertiesStr
    );

    return jobj;
  }
}
