/*
 * Writes model fields into an org.json object for the consolidated-log classes. Every helper skips
 * null values, and a JSONException from put, such as one raised by a NaN number, is logged and
 * swallowed, so one bad field never aborts an event's JSON. A null key is written as the empty
 * string.
 */
package com.netflix.cl.util

import com.netflix.cl.model.JsonSerializer
import com.netflix.mediaclient.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Writes model fields into JSON; a null value is left out. */
object ExtCLUtils {
    private const val TAG = "ExtCLUtils"

    @JvmStatic
    fun addStringToJson(json: JSONObject, key: String?, value: String?) {
        if (value != null) put(json, key, value)
    }

    /** Enums go by name, models through their own toJSONObject, arrays as JSON arrays. */
    @JvmStatic
    fun addObjectToJson(json: JSONObject, key: String?, value: Any?) {
        if (value == null) return
        try {
            json.put(key ?: "", toJsonValue(value))
        } catch (e: JSONException) {
            Log.error(TAG, "field not written: $key", e)
        }
    }

    @JvmStatic
    fun addStringArrayToJson(json: JSONObject, key: String?, value: Array<String?>?) {
        if (value != null) put(json, key, JSONArray(value.toList()))
    }

    @JvmStatic
    fun addJsonToJson(json: JSONObject, key: String?, value: JSONObject?) {
        if (value != null) put(json, key, value)
    }

    /**
     * The conversion recurses, so an array of enums becomes a JSON array of their names. Null
     * elements are dropped here, while addStringArrayToJson passes its list to JSONArray as it is.
     */
    private fun toJsonValue(value: Any): Any = when (value) {
        is JsonSerializer -> value.toJSONObject()
        is Enum<*> -> value.name
        is Array<*> -> JSONArray().also { array -> value.filterNotNull().forEach { array.put(toJsonValue(it)) } }
        else -> value
    }

    private fun put(json: JSONObject, key: String?, value: Any) {
        try {
            json.put(key ?: "", value)
        } catch (e: JSONException) {
            Log.error(TAG, "field not written: $key", e)
        }
    }
}
