package com.netflix.games.discovery.models

import com.netflix.cl.model.TrackingInfo
import org.json.JSONObject

/** Where a game was shown on the discovery page: the page's request, its section and its place there. */
data class GameTrackingInfo(
    val requestId: String,
    val sectionCursor: String,
    val row: Int,
    val rank: Int,
    val gameId: Int
) : TrackingInfo {
    override fun toJSONObject(): JSONObject = JSONObject()
        .put("requestId", requestId)
        .put("sectionCursor", sectionCursor)
        .put("row", row)
        .put("rank", rank)
        .put("gameId", gameId)
}
