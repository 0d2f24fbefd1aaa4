/*
 * Adds the achievement fields to the GameplayEvent JSON. tagHierarchy goes in as an array,
 * metadata through its own serializer, and gameId as a string; each key is left out when its value
 * is null, so a partly known achievement still serialises.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** Base of the achievement events: the achievement's tags and metadata and its game. */
abstract class AchievementEvent(
    private val tagHierarchy: Array<String?>?,
    private val metadata: AchievementMetadata?,
    private val gameId: String?,
    gameplaySessionId: String?
) : GameplayEvent(gameplaySessionId) {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.addStringArrayToJson(json, "tagHierarchy", tagHierarchy)
        ExtCLUtils.addObjectToJson(json, "metadata", metadata)
        ExtCLUtils.addStringToJson(json, "gameId", gameId)
        return json
    }
}
