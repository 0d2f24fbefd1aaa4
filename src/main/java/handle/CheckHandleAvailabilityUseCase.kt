/*
 * Sends one CheckHandleAvailability GraphQL call with the handle and the current profile's guid,
 * and reports only the request status from the answer.
 */
package handle

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import org.json.JSONObject

/** Asks the server whether [handle] is free for the current profile. */
class CheckHandleAvailabilityUseCase(private val userAgent: UserAgent, private val handle: String) {
    suspend fun execute(): CheckHandleAvailabilityRequest.Result {
        // The cast requires the agent to be a UserAgentImpl; any other UserAgent throws a
        // ClassCastException here.
        val result = UserGraphQLRequest.call(userAgent as UserAgentImpl, "CheckHandleAvailability",
            JSONObject().put("handle", handle).put("profileGuid", userAgent.currentProfileGuid))
        return CheckHandleAvailabilityRequest.Result(UserGraphQLRequest.requestStatusOf(result), null)
    }
}
