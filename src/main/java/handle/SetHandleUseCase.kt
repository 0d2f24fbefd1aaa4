/*
 * Sends a SetHandle GraphQL call for the current profile and turns the answer into a status plus,
 * on success, the handle the server stored.
 */
package handle

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import identity.PlayerHandle
import org.json.JSONObject
import requests.RequestStatus

/** Sets [handle] as the current profile's game handle on the server. */
class SetHandleUseCase(private val userAgent: UserAgent, private val handle: String) {
    suspend fun execute(): SetHandleRequest.Result {
        val result = UserGraphQLRequest.call(userAgent as UserAgentImpl, "SetHandle",
            JSONObject().put("handle", handle).put("profileGuid", userAgent.currentProfileGuid))
        val status = UserGraphQLRequest.requestStatusOf(result)
        // The handle is read back from the response data rather than reused from the request; any
        // status other than OK leaves it null.
        val playerHandle = if (status == RequestStatus.OK) PlayerHandle(result.data!!.getString("handle")) else null
        return SetHandleRequest.Result(status, playerHandle, null)
    }
}
