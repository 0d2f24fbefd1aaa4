/*
 * Stand-in for the SDK's server: the game's leaderboards, achievements and crash-reporter
 * configuration (GraphQL operations), from the state's "leaderboards" (per board, its entries:
 * playerId, handle, score), "achievements" (the game's achievements, and per player the ones
 * unlocked with their time) and "crashReporter".
 * Boards rank by score, highest first; a cursor names a position. The player must be a profile
 * of the call's signed-in account.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.objects
import backend.Call
import backend.GraphQLError
import org.json.JSONArray
import org.json.JSONObject

object GamesRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.operation("CrashReporterConfig") { _, _ -> BackendServer.state("crashReporter") }
        server.operation("LeaderboardInfo") { variables, call ->
            UserRoutes.account(call)
            val entries = ranked(variables.optString("name"))
            JSONObject().put("leaderboard", JSONObject().put("name", variables.optString("name")).put("entryCount", entries.size))
        }
        server.operation("LeaderboardTopEntries") { variables, call ->
            UserRoutes.account(call)
            page(ranked(variables.optString("name")), 0, variables.optInt("count"))
        }
        server.operation("LeaderboardEntriesAroundPlayer") { variables, call ->
            val entries = ranked(variables.optString("name"))
            val index = playerIndex(entries, player(call, variables))
            val count = variables.optInt("count")
            page(entries, (index - (count - 1) / 2).coerceIn(0, maxOf(0, entries.size - count)), count)
        }
        server.operation("LeaderboardMoreEntries") { variables, call ->
            UserRoutes.account(call)
            val entries = ranked(variables.optString("name"))
            val position = variables.optString("cursor").removePrefix("p").toIntOrNull()
                ?.takeIf { it in 1..entries.size } ?: throw GraphQLError("Bad cursor", "INVALID_INPUT")
            val count = variables.optInt("count")
            if (variables.optString("direction") == "BEFORE") {
                val start = maxOf(0, position - 1 - count)
                page(entries, start, position - 1 - start)
            } else {
                page(entries, position, count)
            }
        }
        server.operation("LeaderboardPlayerEntry") { variables, call ->
            val entries = ranked(variables.optString("name"))
            JSONObject().put("entry", entries[playerIndex(entries, player(call, variables))])
        }
        server.operation("Achievements") { variables, call ->
            val unlocked = BackendServer.state("achievements").getJSONObject("unlocked").optJSONObject(player(call, variables)) ?: JSONObject()
            val all = BackendServer.state("achievements").getJSONArray("definitions")
            JSONObject().put("achievements", JSONArray(all.objects().map { definition ->
                val achievement = JSONObject(definition.toString())
                if (unlocked.has(achievement.getString("id"))) achievement.put("unlockedAt", unlocked.getLong(achievement.getString("id")))
                achievement
            }))
        }
    }

    /** The variables' player, which must be a profile of the signed-in account. */
    private fun player(call: Call, variables: JSONObject): String {
        val guid = variables.optString("profileGuid")
        UserRoutes.profiles(UserRoutes.account(call)).find { it.getString("profileGuid") == guid }
            ?: throw GraphQLError("No profile $guid", "PLAYER_NOT_SELECTED")
        return guid
    }

    /** The board's entries, highest score first, with their position, rank (ties share one) and the player's handle. */
    private fun ranked(name: String): List<JSONObject> {
        if (name.isBlank()) throw GraphQLError("Leaderboard name is blank", "LEADERBOARD_NAME_INVALID")
        val board = BackendServer.state("leaderboards").optJSONObject(name) ?: throw GraphQLError("No leaderboard $name", "LEADERBOARD_NOT_FOUND")
        val handles = UserRoutes.allProfiles()
            .associate { it.getString("profileGuid") to it.optString("handle") }
        val entries = board.getJSONArray("entries").objects().sortedByDescending { it.getLong("score") }
        return entries.mapIndexed { index, entry ->
            val playerId = entry.getString("playerId")
            JSONObject().put("position", index + 1)
                .put("rank", 1 + entries.count { it.getLong("score") > entry.getLong("score") })
                .put("score", entry.getLong("score"))
                .put("player", JSONObject().put("playerId", playerId).put("handle", handles[playerId] ?: entry.optString("handle")))
        }
    }

    private fun playerIndex(entries: List<JSONObject>, playerId: String): Int =
        entries.indexOfFirst { it.getJSONObject("player").getString("playerId") == playerId }
            .takeIf { it >= 0 } ?: throw GraphQLError("No entry of $playerId", "LEADERBOARD_PLAYER_ENTRY_NOT_FOUND")

    /** [count] entries from index [start]; a cursor at each end where more entries lie beyond it. */
    private fun page(entries: List<JSONObject>, start: Int, count: Int): JSONObject {
        val shown = entries.drop(start).take(maxOf(0, count))
        val first = shown.firstOrNull()?.getInt("position")
        val last = shown.lastOrNull()?.getInt("position")
        return JSONObject().put("page", JSONObject()
            .put("entries", JSONArray(shown))
            .put("startCursor", if (first != null && first > 1) "p$first" else JSONObject.NULL)
            .put("endCursor", if (last != null && last < entries.size) "p$last" else JSONObject.NULL))
    }
}
