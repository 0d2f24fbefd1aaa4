package com.netflix.cl.model.envelope

import org.json.JSONException
import org.json.JSONObject

/** What goes up in one logging upload. */
interface LoggingEnvelope {
    fun getNumberOfEvents(): Int

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject
}
