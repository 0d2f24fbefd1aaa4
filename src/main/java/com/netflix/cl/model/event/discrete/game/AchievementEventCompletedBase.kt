/*
 * Adds the achievementId and gameSessionId of one achievement to the JSON that the superclass
 * chain has already filled.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** An achievement event about a given achievement in a given game session. */
abstract class AchievementEventCompletedBase(
    private val achievementId: Long?,
    private val gameSessionId: String?,
    tagHierarchy: Array<String?>?,
    actionType: AchievementActionType?,
    metadata: AchievementMetadata?,
    gameId: String?,
    gameplaySessionId: String?
) : AchievementEventBase(tagHierarchy, actionType, metadata, gameId, gameplaySessionId) {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        // achievementId is a boxed Long: a null leaves the key out, and a value goes in as a JSON
        // number, not a string.
        ExtCLUtils.addObjectToJson(json, "achievementId", achievementId)
        ExtCLUtils.addStringToJson(json, "gameSessionId", gameSessionId)
        return json
    }
}
