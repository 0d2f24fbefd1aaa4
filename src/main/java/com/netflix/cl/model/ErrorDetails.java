/*
 * Holds one error's message, code, user-visibility flag, stack trace and breadcrumb list, and adds
 * them to the JSON object built by the base Data class. The key names sit in static fields that
 * initKeys sets when the class loads, so every instance's toJSONObject reads the same shared keys.
 */
package com.netflix.cl.model;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorDetails extends Data {

  private String errorString;
  static String errorStringKey;
  private String code;
  static String codeKey;
  private Boolean userVisible;
  static String userVisibleKey;
  private String stackTrace;
  static String stackTraceKey;
  private String[] breadcrumbs;
  static String breadcrumbsKey;

  static {
    // Runs once at class load, before any instance exists, so the keys are set before toJSONObject
    // can read them.
    initKeys(false);
  }

  public ErrorDetails(String errorString, String code, Boolean userVisible, String stackTrace,
      String[] breadcrumbs) {
    this.errorString = errorString;
    this.code = code;
    this.userVisible = userVisible;
    this.stackTrace = stackTrace;
    this.breadcrumbs = breadcrumbs;
  }

  // Loads the JSON key names used by toJSONObject.
  public static void initKeys(boolean reinit) {
    if (reinit) {
      initKeys(false);
    }
    codeKey = AppStartType.decodeString("");
    userVisibleKey = AppStartType.decodeString("");
    breadcrumbsKey = AppStartType.decodeString("");
    errorStringKey = AppStartType.decodeString("");
    stackTraceKey = AppStartType.decodeString("");
  }

  @Override public JSONObject toJSONObject() throws JSONException {
    // Starts from the parent's JSON so these entries are added beside the base fields; each value
    // goes under its static key through the ExtCLUtils helper that matches its type.
    JSONObject jobj = super.toJSONObject();

    ExtCLUtils.addStringToJson(
        jobj,
        errorStringKey,
        errorString
    );

    ExtCLUtils.addStringToJson(
        jobj,
        codeKey,
        code
    );

    ExtCLUtils.addObjectToJson(
        jobj,
        userVisibleKey,
        userVisible
    );

    ExtCLUtils.addStringToJson(
        jobj,
        stackTraceKey,
        stackTrace
    );

    ExtCLUtils.addStringArrayToJson(
        jobj,
        breadcrumbsKey,
        breadcrumbs
    );


    return jobj;
  }

}
