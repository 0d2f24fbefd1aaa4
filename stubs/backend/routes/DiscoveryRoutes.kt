/*
 * Stand-in for the SDK's server: the game discovery page of the game menu (GraphQL operations
 * DiscoveryPage and DiscoverySection), from the state's "discovery": its games and its sections,
 * each a cursor, a title and the ids of its games. A page answer names the request that fetched
 * it and holds the first "pageSize" games of each section; a game's cursor is its position there,
 * from which DiscoverySection gives the next games.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.objects
import backend.GraphQLError
import org.json.JSONArray
import org.json.JSONObject

object DiscoveryRoutes : BackendRoutes {
    private var requests = 0

    override fun register(server: BackendServer) {
        server.operation("DiscoveryPage") { _, _ ->
            val sections = discovery().getJSONArray("sections")
            JSONObject()
                .put("gamePage", JSONObject().put("pageInfo", JSONObject().put("requestId", "discovery-${++requests}")))
                .put("sections", JSONObject().put("edges", JSONArray(sections.objects().map { section ->
                    JSONObject().put("cursor", section.getString("cursor"))
                        .put("node", JSONObject().put("section", section(section, 0)))
                })))
        }
        server.operation("DiscoverySection") { variables, _ ->
            val sections = discovery().getJSONArray("sections")
            val section = sections.objects()
                .find { it.getString("cursor") == variables.optString("sectionCursor") }
                ?: throw GraphQLError("No section ${variables.optString("sectionCursor")}", "NOT_FOUND")
            val after = if (variables.isNull("after")) 0 else variables.getString("after").toIntOrNull()
                ?: throw GraphQLError("Bad cursor", "INVALID_INPUT")
            JSONObject().put("section", section(section, after))
        }
    }

    private fun discovery() = BackendServer.state("discovery")

    /** The section with its games from position [start] on, at most pageSize of them. */
    private fun section(section: JSONObject, start: Int): JSONObject {
        val games = discovery().getJSONArray("games")
        val ids = section.getJSONArray("games")
        val end = minOf(ids.length(), start + discovery().getInt("pageSize"))
        return JSONObject()
            .put("title", section.getString("title"))
            .put("subtitle", section.opt("subtitle"))
            .put("totalCount", ids.length())
            .put("games", JSONArray((start until end).map { i ->
                val id = ids.getInt(i)
                games.objects().first { it.getInt("gameId") == id }
            }))
            .put("hasNextPage", end < ids.length())
            .put("endCursor", if (end > start) end.toString() else JSONObject.NULL)
    }
}
