package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of every context, event and session: its id and its chain of context types, most derived first.
 */
abstract class ContextType {
    @JvmField
    var id: Long = 0

    @JvmField
    val types: MutableList<String> = ArrayList()

    /** Constructors run base first, so each type goes in front: types[0] is the most derived. */
    fun addContextType(type: String?) {
        types.add(0, type ?: "")
    }

    @Throws(JSONException::class)
    open fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.put("type", JSONArray(types))
        if (id != 0L) {
            json.put("id", id)
        }
        return json
    }

    fun addStringToJson(json: JSONObject, key: String?, value: String?) {
        ExtCLUtils.addStringToJson(json, key, value)
    }

    fun addJsonSerializerToJson(json: JSONObject, key: String?, value: JsonSerializer?) {
        ExtCLUtils.addObjectToJson(json, key, value)
    }
}
