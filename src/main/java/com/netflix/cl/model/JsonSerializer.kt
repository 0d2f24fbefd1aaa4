package com.netflix.cl.model

import org.json.JSONException
import org.json.JSONObject

/** A model that writes itself as JSON. */
interface JsonSerializer {
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject
}
