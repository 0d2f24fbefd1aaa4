package com.netflix.cl.model.event.session

import com.netflix.cl.model.event.Event
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** Logged when [session] ends; it names the session by its id. */
open class SessionEnded(private val session: Session) : Event() {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.addObjectToJson(json, "sessionId", session.id)
        return json
    }
}
