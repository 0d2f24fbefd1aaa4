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
import backend.Call
import backend.GraphQLError
import org.json.JSONArray
import org.json.JSONObject

object GamesRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.operation("CrashReporterConfig") { _, _ -> BackendServer.state("crashReporter") }
        server.operation("LeaderboardInfo") { variables, call ->
            signedInAccount(call)
            val entries = ranked(variables.optString("name"))
            JSONObject().put("leaderboard", JSONObject().put("name", variables.optString("name")).put("entryCount", entries.size))
        }
        server.operation("LeaderboardTopEntries") { variables, call ->
            signedInAccount(call)
            page(ranked(variables.optString("name")), 0, variables.optInt("count"))
        }
        server.operation("LeaderboardEntriesAroundPlayer") { variables, call ->
            val entries = ranked(variables.optString("name"))
            val index = playerIndex(entries, player(call, variables))
            val count = variables.optInt("count")
            page(entries, (index - (count - 1) / 2).coerceIn(0, maxOf(0, entries.size - count)), count)
        }
        server.operation("LeaderboardMoreEntries") { variables, call ->
            signedInAccount(call)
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
            JSONObject().put("achievements", JSONArray((0 until all.length()).map { i ->
                val achievement = JSONObject(all.getJSONObject(i).toString())
                if (unlocked.has(achievement.getString("id"))) achievement.put("unlockedAt", unlocked.getLong(achievement.getString("id")))
                achievement
            }))
        }
    }

    private fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }

    private fun signedInAccount(call: Call): JSONObject {
        val userId = BackendServer.state("sessions").optString(call.header("X-Msl-Credentials") ?: "")
        return objects(BackendServer.state.getJSONArray("accounts")).find { it.getString("userId") == userId && userId == call.header("X-Msl-User") }
            ?: throw GraphQLError("Not signed in", "LOGIN_REQUIRED")
    }

    /** The variables' player, which must be a profile of the signed-in account. */
    private fun player(call: Call, variables: JSONObject): String {
        val guid = variables.optString("profileGuid")
        objects(signedInAccount(call).getJSONArray("profiles")).find { it.getString("profileGuid") == guid }
            ?: throw GraphQLError("No profile $guid", "PLAYER_NOT_SELECTED")
        return guid
    }

    /** The board's entries, highest score first, with their position, rank (ties share one) and the player's handle. */
    private fun ranked(name: String): List<JSONObject> {
        if (name.isBlank()) throw GraphQLError("Leaderboard name is blank", "LEADERBOARD_NAME_INVALID")
        val board = BackendServer.state("leaderboards").optJSONObject(name) ?: throw GraphQLError("No leaderboard $name", "LEADERBOARD_NOT_FOUND")
        val handles = objects(BackendServer.state.getJSONArray("accounts")).flatMap { objects(it.getJSONArray("profiles")) }
            .associate { it.getString("profileGuid") to it.optString("handle") }
        val entries = objects(board.getJSONArray("entries")).sortedByDescending { it.getLong("score") }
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
