/*
 * Turns the backend's GraphQL answers into plain result objects, either for the whole discovery
 * page or for more games of one section. fetchPage and fetchSection both send through post, which
 * builds the URL from baseUrl on each call, posts the operation name and variables as JSON, and
 * hands back the answer's data object. Both parse sections through the shared section parser.
 * Failures never escape as exceptions: an HTTP status other than 200 becomes an Error with that
 * status, and any other exception becomes an Error with code -1, including a missing field or no
 * backend.
 */
package com.netflix.games.discovery.network

import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Fetches the game discovery page and its sections from the backend, as GraphQL operations. */
class DiscoveryNetwork(private val baseUrl: () -> String?) {

    /**
     * Either the parsed page, or an error whose code is the HTTP status, or -1 when the failure
     * was not an HTTP status.
     */
    sealed class DiscoveryPageResult {
        data class Error(val code: Int, val throwable: Throwable?) : DiscoveryPageResult()
        data class Success(val data: PageData) : DiscoveryPageResult()
    }

    sealed class DiscoverySectionResult {
        data class Error(val code: Int, val throwable: Throwable?) : DiscoverySectionResult()
        data class Success(val data: SectionData) : DiscoverySectionResult()
    }

    /**
     * Mirrors the shape of the DiscoveryPage answer: gamePage.pageInfo.requestId, and
     * sections.edges with each edge's cursor and node.section.
     */
    data class PageData(val gamePage: GamePageData?, val sections: Sections?)
    data class GamePageData(val pageInfo: PageInfo?)
    data class PageInfo(val requestId: String?)
    data class Sections(val edges: List<SectionEdge>)
    data class SectionEdge(val cursor: String, val node: SectionNode?)
    data class SectionNode(val section: SectionData?)

    data class SectionData(
        val title: String,
        val header: String?,
        val subtitle: String?,
        val totalCount: Int,
        val games: List<GameData>,
        val hasNextPage: Boolean,
        val endCursor: String?
    )

    data class GameData(
        val gameId: Int,
        val unifiedEntityId: String,
        val title: String,
        val packageName: String?,
        val universalDeeplink: String?
    )

    /** The page with the first games of each section. */
    fun fetchPage(): DiscoveryPageResult = try {
        /**
         * DiscoveryPage takes no variables, so an empty object is sent.
         */
        val json = post("DiscoveryPage", JSONObject())
        val page = json.optJSONObject("gamePage")
        /**
         * A missing sections object or edges array gives a page with no sections rather than an
         * error.
         */
        val edges = json.optJSONObject("sections")?.optJSONArray("edges") ?: JSONArray()
        DiscoveryPageResult.Success(
            PageData(
                page?.let { GamePageData(it.optJSONObject("pageInfo")?.let { info -> PageInfo(info.stringOrNull("requestId")) }) },
                Sections((0 until edges.length()).map { i ->
                    val edge = edges.getJSONObject(i)
                    // Every edge must have a cursor, or getString throws and the whole page
                    // becomes Error(-1); a missing node or section only leaves that edge's section
                    // null.
                    SectionEdge(edge.getString("cursor"), SectionNode(edge.optJSONObject("node")?.optJSONObject("section")?.let(::section)))
                })
            )
        )
    } catch (e: HttpError) {
        DiscoveryPageResult.Error(e.code, e)
    } catch (e: Exception) {
        DiscoveryPageResult.Error(-1, e)
    }

    /** The games of section [sectionCursor] after [entityCursor]. */
    fun fetchSection(sectionCursor: String, entityCursor: String?): DiscoverySectionResult = try {
        // A null entityCursor is put as JSONObject.NULL so the after key is still sent with a JSON
        // null value; org.json's put with a plain null would remove the key instead.
        val json = post("DiscoverySection", JSONObject().put("sectionCursor", sectionCursor).put("after", entityCursor ?: JSONObject.NULL))
        // Unlike the page, a missing section here fails the whole call with Error(-1).
        DiscoverySectionResult.Success(section(json.getJSONObject("section")))
    } catch (e: HttpError) {
        DiscoverySectionResult.Error(e.code, e)
    } catch (e: Exception) {
        DiscoverySectionResult.Error(-1, e)
    }

    private fun section(json: JSONObject): SectionData {
        // A missing games array gives an empty list, and a missing totalCount or hasNextPage falls
        // to 0 or false through optInt and optBoolean. The section title and each game's gameId,
        // unifiedEntityId and title are required.
        val games = json.optJSONArray("games") ?: JSONArray()
        return SectionData(
            json.getString("title"),
            json.stringOrNull("header"),
            json.stringOrNull("subtitle"),
            json.optInt("totalCount"),
            (0 until games.length()).map { i ->
                val game = games.getJSONObject(i)
                GameData(
                    game.getInt("gameId"),
                    game.getString("unifiedEntityId"),
                    game.getString("title"),
                    game.stringOrNull("packageName"),
                    game.stringOrNull("universalDeeplink")
                )
            },
            json.optBoolean("hasNextPage"),
            json.stringOrNull("endCursor")
        )
    }

    /**
     * Absent and JSON null both give null, since isNull is true for either.
     */
    private fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else getString(name)

    /**
     * Carries the HTTP status so the fetch methods can report it as the error code.
     */
    private class HttpError(val code: Int) : IOException("HTTP $code")

    /** Sends the GraphQL operation [name] and returns its data. */
    private fun post(name: String, variables: JSONObject): JSONObject {
        val body = JSONObject().put("operationName", name).put("variables", variables)
        // baseUrl is read on every call, so a changed backend is used at once; null fails the
        // request before any connection is made.
        val base = baseUrl() ?: throw IOException("no backend")
        // A base ending in '/' has it trimmed, so PATH, which begins with '/', is not joined with
        // a double slash.
        val connection = URL(base.trimEnd('/') + PATH).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json")
            // use closes the stream once the body is written; toByteArray encodes it as UTF-8.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                throw HttpError(code)
            }
            val answer = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            // A GraphQL answer with an errors array fails even with status 200. The first error's
            // message becomes the exception text, and such failures report code -1.
            answer.optJSONArray("errors")?.let { throw IOException(it.getJSONObject(0).optString("message")) }
            // getJSONObject throws when data is absent, which also ends as Error(-1).
            return answer.getJSONObject("data")
        } finally {
            // The connection is released on every path, including thrown errors.
            connection.disconnect()
        }
    }

    private companion object {
        const val PATH = "/msl/graphql"
        /**
         * Connecting and reading each wait at most ten seconds.
         */
        const val TIMEOUT_MS = 10_000
    }
}
