/*
 * Stand-in for the SDK's server: the consolidated-logging service. It takes the uploads of logged
 * events, through MSL (/msl/logging) or over HTTPS (/logging/...), and keeps each in the state's
 * "logging.uploads" with the way it came, its user and the envelope it carried. An upload without
 * an envelope is refused (400).
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.Call
import backend.Reply
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object LoggingRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.route("/msl/logging") { call -> upload(call, "msl") }
        server.route("/logging/") { call -> upload(call, "https") }
    }

    /** The uploads kept, oldest first. */
    @JvmStatic
    fun uploads(): JSONArray = synchronized(BackendServer) {
        val logging = BackendServer.state.optJSONObject("logging")
            ?: JSONObject().put("uploads", JSONArray()).also { BackendServer.state.put("logging", it) }
        logging.getJSONArray("uploads")
    }

    private fun upload(call: Call, channel: String): Reply {
        if (call.method != "POST") {
            return Reply.json(405, JSONObject().put("error", "Uploads are POSTed"))
        }
        val envelope = try {
            call.json()
        } catch (e: JSONException) {
            null
        }
        if (envelope == null || envelope.length() == 0) {
            return Reply.json(400, JSONObject().put("error", "No events in the upload"))
        }
        val uploads = uploads()
        uploads.put(JSONObject().put("channel", channel).put("user", call.header("X-Msl-User") ?: JSONObject.NULL)
            .put("envelope", envelope))
        return Reply.json(200, JSONObject().put("received", uploads.length()))
    }
}
