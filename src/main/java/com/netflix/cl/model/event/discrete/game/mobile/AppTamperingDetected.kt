package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.game.GameplayEvent
import com.netflix.cl.model.game.mobile.AppTamperingType
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** Reported when the app-shielding checks see a tampering state change; [details] is a JSON text. */
class AppTamperingDetected(
    private val appTamperingType: AppTamperingType?,
    private val details: String?,
    gameplaySessionId: String?
) : GameplayEvent(gameplaySessionId) {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.addObjectToJson(json, "appTamperingType", appTamperingType)
        ExtCLUtils.addStringToJson(json, "details", details)
        return json
    }
}
