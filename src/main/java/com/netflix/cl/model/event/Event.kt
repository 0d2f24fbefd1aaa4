/*
 * Base of events whose JSON writing never throws: a JSONException from the shared header is logged
 * and an empty object is returned instead.
 */
package com.netflix.cl.model.event

import com.netflix.cl.model.ContextType
import com.netflix.mediaclient.Log
import org.json.JSONException
import org.json.JSONObject

/** Base of discrete events and sessions. */
abstract class Event : ContextType() {
    override fun toJSONObject(): JSONObject = try {
        super.toJSONObject()
    } catch (e: JSONException) {
        Log.error("Event", "event header not written", e)
        JSONObject()
    }
}
