/*
 * Extends the achievement JSON with actionType, which ExtCLUtils writes as the enum's name and
 * leaves out when null. super runs first, so the header, gameplay and achievement keys are in
 * place before this key is added.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** An achievement event with how the achievement was initiated. */
abstract class AchievementEventBase(
    tagHierarchy: Array<String?>?,
    private val actionType: AchievementActionType?,
    metadata: AchievementMetadata?,
    gameId: String?,
    gameplaySessionId: String?
) : AchievementEvent(tagHierarchy, metadata, gameId, gameplaySessionId) {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.addObjectToJson(json, "actionType", actionType)
        return json
    }
}
