/*
 * Stand-in for the SDK's server: the user services (GraphQL operations). Sign-in checks the
 * password of the state's "accounts"; it opens a session in "sessions" whose token the SDK sends
 * back as its MSL user credentials. With a session: the account's profiles, choosing one (with its
 * PIN when it has one), game handles by the state's "handleRules" (checked, set, suggested),
 * auto-login tokens ("autoLoginTokens"), the access check, sign-out. Without one: device
 * registration ("devices") and the SDK's configuration ("cloudConfig").
 */
package backend.routes

import backend.BackendRoutes
import backend.BackendServer
import backend.Call
import backend.GraphQLError
import backend.objects
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object UserRoutes : BackendRoutes {
    override fun register(server: BackendServer) {
        server.operation("SignIn") { variables, call -> signIn(variables, call) }
        server.operation("RegisterDevice") { variables, _ -> registerDevice(variables.optString("esn")) }
        server.operation("CloudConfig") { _, _ -> BackendServer.state("cloudConfig") }
        server.operation("SignOut") { _, call ->
            account(call)
            BackendServer.state("sessions").remove(call.header("X-Msl-Credentials"))
            JSONObject().put("signedOut", true)
        }
        server.operation("Profiles") { _, call -> JSONObject().put("profiles", profilesOut(account(call), call)) }
        server.operation("SelectProfile") { variables, call -> selectProfile(account(call), variables, call) }
        server.operation("CheckHandleAvailability") { variables, call ->
            val profile = profile(account(call), variables.optString("profileGuid"))
            handleProblem(variables.optString("handle"), profile)?.let { throw GraphQLError("Handle not available", it) }
            JSONObject().put("available", true)
        }
        server.operation("SetHandle") { variables, call ->
            val profile = profile(account(call), variables.optString("profileGuid"))
            val handle = variables.optString("handle")
            handleProblem(handle, profile)?.let { throw GraphQLError("Handle not set", it) }
            profile.put("handle", handle)
            JSONObject().put("handle", handle)
        }
        server.operation("SuggestedHandle") { variables, call -> suggestedHandle(profile(account(call), variables.optString("profileGuid"))) }
        server.operation("CreateAutoLoginToken") { _, call ->
            val token = UUID.randomUUID().toString()
            BackendServer.state("autoLoginTokens").put(token, account(call).getString("userId"))
            JSONObject().put("token", token)
        }
        server.operation("CheckAccess") { _, call -> JSONObject().put("hasAccess", account(call).optBoolean("hasAccess")) }
    }

    fun accounts(): List<JSONObject> = BackendServer.state.getJSONArray("accounts").objects()

    fun profiles(account: JSONObject): List<JSONObject> = account.getJSONArray("profiles").objects()

    /** Every profile of every account. */
    fun allProfiles(): List<JSONObject> = accounts().flatMap { profiles(it) }

    /** The account of the call's session; the user and the credentials must match. */
    fun account(call: Call): JSONObject {
        val userId = BackendServer.state("sessions").optString(call.header("X-Msl-Credentials") ?: "")
        return accounts().find { it.getString("userId") == userId && userId == call.header("X-Msl-User") }
            ?: throw GraphQLError("Not signed in", "LOGIN_REQUIRED")
    }

    private fun profile(account: JSONObject, guid: String): JSONObject =
        profiles(account).find { it.getString("profileGuid") == guid } ?: throw GraphQLError("No profile $guid", "CLIENT_ERROR")

    private fun signIn(variables: JSONObject, call: Call): JSONObject {
        val account = accounts().find { it.getString("email").equals(variables.optString("email"), ignoreCase = true) }
        if (account == null || account.getString("password") != variables.optString("password")) {
            throw GraphQLError("Incorrect email or password", "INCORRECT_PASSWORD")
        }
        val token = UUID.randomUUID().toString()
        BackendServer.state("sessions").put(token, account.getString("userId"))
        return JSONObject().put("signIn", JSONObject()
            .put("userId", account.getString("userId"))
            .put("name", account.optString("name"))
            .put("token", token)
            .put("profiles", profilesOut(account, call)))
    }

    private fun selectProfile(account: JSONObject, variables: JSONObject, call: Call): JSONObject {
        val profile = profiles(account).find { it.getString("profileGuid") == variables.optString("profileGuid") }
            ?: throw GraphQLError("No such profile", "PROFILES_ERROR")
        val pin = profile.optString("pin")
        if (pin.isNotEmpty() && pin != variables.optString("pin")) throw GraphQLError("Incorrect PIN", "INCORRECT_PIN")
        return JSONObject().put("profile", profileOut(profile, call))
    }

    private fun suggestedHandle(profile: JSONObject): JSONObject {
        val base = profile.getString("profileName").lowercase(Locale.ROOT).replace(Regex("[^a-z0-9_]"), "")
        val handle = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base$it" }.first { handleProblem(it, profile) == null }
        return JSONObject().put("handle", handle).put("delayMillis", BackendServer.state("handleRules").optLong("suggestDelayMillis"))
    }

    /** Null when [handle] is allowed and free for [profile]; else the request status that says why not. */
    private fun handleProblem(handle: String, profile: JSONObject): String? {
        val rules = BackendServer.state("handleRules")
        if (handle.length !in rules.getInt("minLength")..rules.getInt("maxLength") || !handle.matches(Regex(rules.getString("pattern")))) {
            return "INVALID_INPUT"
        }
        val taken = allProfiles().any { it !== profile && it.optString("handle").equals(handle, ignoreCase = true) }
        return if (taken) "CLIENT_ERROR" else null
    }

    private fun registerDevice(esn: String): JSONObject {
        val devices = BackendServer.state("devices")
        if (!devices.has(esn)) devices.put(esn, UUID.randomUUID().toString())
        return JSONObject().put("deviceKey", devices.getString(esn)).put("authData", esn)
    }

    private fun profilesOut(account: JSONObject, call: Call) = JSONArray(profiles(account).map { profileOut(it, call) })

    /** The profile as answered; its avatar path becomes a URL of this server, as the call reached it. */
    private fun profileOut(profile: JSONObject, call: Call): JSONObject = JSONObject()
        .put("profileGuid", profile.getString("profileGuid"))
        .put("profileName", profile.getString("profileName"))
        .put("avatarUrl", profile.optString("avatarUrl").let { if (it.isEmpty()) it else "http://${call.header("Host")}$it" })
        .put("handle", profile.optString("handle"))
        .put("isKids", profile.optBoolean("isKids"))
        .put("isPinLocked", profile.optString("pin").isNotEmpty())
        .put("handleConfiguration", BackendServer.state("handleRules"))
}
