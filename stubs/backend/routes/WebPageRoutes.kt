/*
 * Stand-in for the SDK's server: the web pages that the SDK opens in its web view (sign-in help,
 * privacy, help, account settings), served as plain HTML under /web/<page> from the state's
 * "webPages". A page names the account of an auto-login token found in the query, and links the
 * other pages.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.Call
import backend.Reply

object WebPageRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.route("/web/") { call -> page(call) }
    }

    private fun page(call: Call): Reply {
        val pages = BackendServer.state("webPages")
        val name = call.path.removePrefix("/web/").trim('/')
        val page = pages.optJSONObject(name) ?: return html(404, "Not found", "<p>No page ${escape(name)}.</p>")
        val body = StringBuilder("<p>${escape(page.getString("text"))}</p>")
        signedInName(call)?.let { body.append("<p>Signed in as ${escape(it)}.</p>") }
        body.append("<ul>")
        pages.keys().asSequence().filter { it != name }.sorted()
            .forEach { body.append("<li><a href=\"/web/$it\">${escape(pages.getJSONObject(it).getString("title"))}</a></li>") }
        body.append("</ul>")
        return html(200, page.getString("title"), body.toString())
    }

    /** The name of the account whose auto-login token is one of the query's values. */
    private fun signedInName(call: Call): String? {
        val tokens = BackendServer.state("autoLoginTokens")
        val userId = call.query.orEmpty().split('&').map { it.substringAfter('=') }.firstOrNull { tokens.has(it) }
            ?.let { tokens.getString(it) } ?: return null
        return UserRoutes.accounts().find { it.getString("userId") == userId }?.optString("name")
    }

    private fun html(status: Int, title: String, body: String) = Reply(
        status,
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escape(title)}</title></head><body><h1>${escape(title)}</h1>$body</body></html>"
            .toByteArray(),
        mapOf("Content-Type" to "text/html; charset=utf-8"),
    )

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
