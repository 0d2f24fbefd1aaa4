package com.netflix.cl.model.envelope

import org.json.JSONArray

/** An operation that writes itself into the array of its delta. */
interface SimpleOperation : Operation {
    fun addItself(json: JSONArray): JSONArray
}
