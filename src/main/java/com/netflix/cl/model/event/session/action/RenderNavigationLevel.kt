package com.netflix.cl.model.event.session.action

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.Exclusive
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** The session of one screen's rendering, from its start until its content shows; one at a time. */
class RenderNavigationLevel(
    private val view: AppView?,
    private val origination: AppView?,
    private val parentView: AppView?,
    private val command: CommandValue?,
    private val renderTimeMs: Long?,
    private val cached: Boolean,
    trackingInfo: TrackingInfo?
) : ActionTracked(trackingInfo), Exclusive {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.addObjectToJson(json, "view", view)
        ExtCLUtils.addObjectToJson(json, "origination", origination)
        ExtCLUtils.addObjectToJson(json, "parentView", parentView)
        ExtCLUtils.addObjectToJson(json, "command", command)
        ExtCLUtils.addObjectToJson(json, "renderTimeMs", renderTimeMs)
        ExtCLUtils.addObjectToJson(json, "cached", cached)
        return json
    }

    companion object {
        /** Keys stay as given. */
        @JvmStatic
        fun decodeKey(s: String): String = s
    }
}
