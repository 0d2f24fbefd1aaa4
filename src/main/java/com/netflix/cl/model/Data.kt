package com.netflix.cl.model

import org.json.JSONException
import org.json.JSONObject

/** A value carried inside an event; subclasses add their fields to the object made here. */
abstract class Data : JsonSerializer {
    @Throws(JSONException::class)
    override fun toJSONObject(): JSONObject = JSONObject()
}
