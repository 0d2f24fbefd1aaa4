/*
 * Stand-in for the SDK's server: /echo answers with what it received (method, path, query,
 * headers and body size), for checking what a request sends.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.Reply
import org.json.JSONObject

object EchoRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.route("/echo") { call ->
            Reply.json(200, JSONObject().put("method", call.method).put("path", call.path).put("query", call.query ?: JSONObject.NULL)
                .put("headers", JSONObject(call.headers)).put("bodyBytes", call.body.size))
        }
    }
}
