/*
 * Stand-in for the SDK's server: the sign-in screen's configuration (GraphQL operation
 * NgpLoginConfiguration), from the state's "loginConfiguration" and "countries". The country of
 * the caller's language (Accept-Language) comes first, the others by name.
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.objects
import backend.Call
import org.json.JSONArray
import org.json.JSONObject

object LoginConfigurationRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.operation("NgpLoginConfiguration") { _, call -> loginConfiguration(call) }
    }

    private fun loginConfiguration(call: Call): JSONObject {
        val region = call.header("Accept-Language")?.substringBefore(',')?.substringAfter('-', "")?.uppercase()
        val countries = BackendServer.state.getJSONArray("countries").objects()
            .sortedWith(compareBy({ it.getString("id") != region }, { it.getString("name") }))
        return JSONObject()
            .put("ngpLoginConfiguration", JSONObject().put("recaptcha", BackendServer.state("loginConfiguration").getJSONObject("recaptcha")))
            .put("countries", JSONArray(countries.map {
                JSONObject().put("id", it.getString("id")).put("code", it.getString("code"))
                    .put("countryName", JSONObject().put("text", it.getString("name")))
            }))
    }
}
