/*
 * Runs each leaderboard read as a GraphQL request through the MSL agent and turns the answer into
 * a result object handed to the caller's callback. Every public read goes through read, with
 * readPage shared by the three page queries. read stores each successful result in answered, keyed
 * by operation and variables, and with DEFAULT hands back a stored result without sending any
 * request. Failures arrive as LeaderboardStatus values, never as exceptions.
 */
package com.netflix.games.leaderboards.internal

import com.netflix.games.player.profiles.Profile
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardOption
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import msl.MslAgent
import org.json.JSONObject
import platform.PlatformServices
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the game's leaderboards from the server, as GraphQL operations over MSL, for the current player.
 * With [LeaderboardOption.DEFAULT] a read answered before is answered again from what came then.
 */
class Leaderboards(private val services: PlatformServices) {
    class Entry(val position: Int, val rank: Int, val score: Long, val player: Profile)

    /**
     * From a successful read leaderboardEntries is a list, possibly empty; a cursor is null when
     * the server sends null or omits it.
     */
    class Page(val leaderboardEntries: List<Entry>?, val startCursor: String?, val endCursor: String?)

    class Info(val leaderboardName: String, val count: Int)

    class LeaderboardEntryResult(val status: LeaderboardStatus, val leaderboardEntry: Entry?)

    class LeaderboardEntriesResult(val status: LeaderboardStatus, val page: Page?)

    class LeaderboardInfoResult(val status: LeaderboardStatus, val info: Info?)

    /**
     * Successful results by request key, shared by all operations. Entries are only added or
     * replaced, never removed; the concurrent map lets callbacks write without a lock.
     */
    private val answered = ConcurrentHashMap<String, Any>()

    fun getLeaderboardInfo(name: String, option: LeaderboardOption, callback: (LeaderboardInfoResult) -> Unit) {
        read("LeaderboardInfo", JSONObject().put("name", name), option, callback, { LeaderboardInfoResult(it, null) }) { data ->
            val info = data.getJSONObject("leaderboard")
            // entryCount is required; a missing field throws, which read turns into INTERNAL.
            LeaderboardInfoResult(LeaderboardStatus.OK, Info(info.getString("name"), info.getInt("entryCount")))
        }
    }

    fun getTopEntries(name: String, maxEntries: Int, option: LeaderboardOption, callback: (LeaderboardEntriesResult) -> Unit) {
        readPage("LeaderboardTopEntries", JSONObject().put("name", name).put("count", maxEntries), option, callback)
    }

    fun getEntriesAroundCurrentPlayer(name: String, maxEntries: Int, option: LeaderboardOption, callback: (LeaderboardEntriesResult) -> Unit) {
        readPage("LeaderboardEntriesAroundPlayer", forPlayer(name).put("count", maxEntries), option, callback)
    }

    fun getMoreEntries(name: String, cursor: String, maxEntries: Int, direction: FetchDirection, option: LeaderboardOption, callback: (LeaderboardEntriesResult) -> Unit) {
        // direction is sent by its enum name, BEFORE or AFTER.
        val variables = JSONObject().put("name", name).put("cursor", cursor).put("count", maxEntries).put("direction", direction.name)
        readPage("LeaderboardMoreEntries", variables, option, callback)
    }

    fun getCurrentPlayerEntry(name: String, option: LeaderboardOption, callback: (LeaderboardEntryResult) -> Unit) {
        read("LeaderboardPlayerEntry", forPlayer(name), option, callback, { LeaderboardEntryResult(it, null) }) { data ->
            LeaderboardEntryResult(LeaderboardStatus.OK, entryOf(data.getJSONObject("entry")))
        }
    }

    /**
     * Without a UserAgent the profileGuid falls back to an empty string rather than failing
     * locally, so the request is still sent.
     */
    private fun forPlayer(name: String) =
        JSONObject().put("name", name).put("profileGuid", services.findAgent(UserAgent::class.java)?.currentProfileGuid ?: "")

    private fun readPage(operation: String, variables: JSONObject, option: LeaderboardOption, callback: (LeaderboardEntriesResult) -> Unit) {
        read(operation, variables, option, callback, { LeaderboardEntriesResult(it, null) }) { data ->
            val page = data.getJSONObject("page")
            val entries = page.getJSONArray("entries")
            LeaderboardEntriesResult(
                LeaderboardStatus.OK,
                Page((0 until entries.length()).map { entryOf(entries.getJSONObject(it)) }, page.cursor("startCursor"), page.cursor("endCursor"))
            )
        }
    }

    /**
     * Absent and JSON null cursors both give null.
     */
    private fun JSONObject.cursor(key: String): String? = if (isNull(key)) null else getString(key)

    private fun entryOf(json: JSONObject): Entry {
        val player = json.getJSONObject("player")
        return Entry(
            json.getInt("position"), json.getInt("rank"), json.getLong("score"),
            Profile(player.getString("playerId"), player.optString("handle").ifEmpty { null })
        )
    }

    /** Sends [operation] unless an earlier answer may serve; the callback runs on the main thread. */
    @Suppress("UNCHECKED_CAST")
    private fun <R : Any> read(
        operation: String,
        variables: JSONObject,
        option: LeaderboardOption,
        callback: (R) -> Unit,
        failure: (LeaderboardStatus) -> R,
        success: (JSONObject) -> R,
    ) {
        // The key is the operation plus the variables' JSON text, so the same operation with other
        // variables is stored apart. For example, LeaderboardTopEntries with count 10 and with
        // count 20 are two keys.
        val key = "$operation $variables"
        // A stored hit calls back at once on the caller's thread and returns. FORCE_REFRESH skips
        // this lookup but still stores its new answer.
        if (option == LeaderboardOption.DEFAULT) answered[key]?.let { return callback(it as R) }
        // With no MSL agent no request is made, and the caller gets INTERNAL synchronously.
        val mslAgent = services.findAgent(MslAgent::class.java) ?: return callback(failure(LeaderboardStatus.INTERNAL))
        mslAgent.addRequest(UserGraphQLRequest(operation, variables) { result ->
            val data = result.data
            callback(
                when {
                    result.status.isSucceeded() && data != null ->
                        try {
                            // Only parsed results are stored; a parse failure yields INTERNAL and
                            // leaves any earlier stored answer in place.
                            success(data).also { answered[key] = it }
                        } catch (e: Exception) {
                            failure(LeaderboardStatus.INTERNAL)
                        }
                    // A login-required code is reported as no player selected.
                    result.code == "LOGIN_REQUIRED" -> failure(LeaderboardStatus.PLAYER_NOT_SELECTED)
                    // Other server codes are matched by enum name, so LEADERBOARD_NOT_FOUND maps
                    // to that status and an unknown code becomes INTERNAL. A result with no code
                    // at all is taken as a network failure.
                    result.code != null -> failure(LeaderboardStatus.values().find { it.name == result.code } ?: LeaderboardStatus.INTERNAL)
                    else -> failure(LeaderboardStatus.NETWORK)
                }
            )
        })
    }
}
