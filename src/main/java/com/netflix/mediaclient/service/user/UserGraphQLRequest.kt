package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.msl.volley.GraphQLMSLVolleyRequest
import com.netflix.mediaclient.servicemgr.interface_.user.HandleConfiguration
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import errors.ErrorStatuses
import kotlin.coroutines.resume
import msl.MslAgent
import kotlin.coroutines.suspendCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.BaseAgent
import platform.PlatformServices
import requests.RequestStatus

/**
 * One operation of the user services (sign-in, profiles, handles, tokens, access, device and
 * configuration), sent as a GraphQL request over MSL to the server, with the signed-in user's
 * credentials when there is one. The answer is GraphQL's
 * `{"data": {...}}`, or `{"errors": [{"message", "extensions": {"code"}}]}` where the code names a
 * [StatusCode] or a [RequestStatus].
 */
class UserGraphQLRequest(
    override val operationName: String,
    private val variables: JSONObject,
    private val onResult: (Result) -> Unit
) : GraphQLMSLVolleyRequest<String>() {

    /** How an operation ended: its status, the answer's data, and the server's error code and message. */
    class Result(val status: Status, val data: JSONObject?, val code: String?, val message: String?)

    override fun getParamsBody(): String =
        JSONObject().put("operationName", operationName).put("variables", variables).toString()

    override fun extractResult(response: String?): String? = response

    override fun prepareParams() {}

    override fun handleSuccess(response: Any?) {
        val result = try {
            resultOf(JSONObject(response as String))
        } catch (e: JSONException) {
            Result(ErrorStatuses.FAILURE, null, null, e.message)
        }
        onResult(result)
    }

    override fun onFailure(status: NetflixStatus) {
        onResult(Result(status, null, null, status.message))
    }

    companion object {
        /** Sends [operation] for [agent] and waits for its answer. */
        suspend fun call(agent: BaseAgent, operation: String, variables: JSONObject): Result =
            suspendCoroutine { continuation ->
                val mslAgent = (agent.getAgentContext() as PlatformServices).findAgent(MslAgent::class.java)!!
                mslAgent.addRequest(UserGraphQLRequest(operation, variables) { continuation.resume(it) })
            }

        private fun resultOf(json: JSONObject): Result {
            val error = json.optJSONArray("errors")?.optJSONObject(0)
                ?: return Result(ErrorStatuses.OK, json.optJSONObject("data") ?: JSONObject(), null, null)
            val code = error.optJSONObject("extensions")?.optString("code")
            val message = error.optString("message").ifEmpty { null }
            val statusCode = StatusCode.values().find { it.name == code } ?: StatusCode.FAILURE
            return Result(NetflixStatus(statusCode, message), null, code, message)
        }

        /** The [RequestStatus] that the handle screens read from a result. */
        fun requestStatusOf(result: Result): RequestStatus = when {
            result.status.isSucceeded() -> RequestStatus.OK
            result.code != null -> RequestStatus.values().find { it.name == result.code } ?: RequestStatus.INTERNAL_ERROR
            result.status.getStatusCode() == StatusCode.SOCKET_TIMEOUT -> RequestStatus.TIMEOUT
            else -> RequestStatus.NETWORK_UNAVAILABLE
        }

        fun profilesOf(array: JSONArray): List<UserProfile> = (0 until array.length()).map { profileOf(array.getJSONObject(it)) }

        fun profileOf(json: JSONObject): UserProfile {
            val rules = json.optJSONObject("handleConfiguration")
            return UserProfile(
                profileGuid = json.getString("profileGuid"),
                profileName = json.getString("profileName"),
                avatarUrl = json.optString("avatarUrl").ifEmpty { null },
                fullHandle = json.optString("handle").ifEmpty { null },
                isKidsProfile = json.optBoolean("isKids"),
                isProfilePinLocked = json.optBoolean("isPinLocked"),
                handleConfiguration = rules?.let {
                    HandleConfiguration(it.getInt("minLength"), it.getInt("maxLength"), it.getString("pattern"),
                        it.optBoolean("isHandleRequired"))
                },
                ucid = json.optString("ucid").ifEmpty { null }
            )
        }
    }
}
