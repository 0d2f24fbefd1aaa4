package autologintoken

import autologin.AutoLoginStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import org.json.JSONObject

/** Asks the server for a token that signs the user in to the account's web pages. */
class AutoLoginTokenRequest(private val agent: UserAgent) {
    suspend operator fun invoke(): AutoLoginTokenResult {
        val result = UserGraphQLRequest.call(agent as UserAgentImpl, "CreateAutoLoginToken", JSONObject())
        return if (result.status.isSucceeded()) {
            AutoLoginTokenResult(AutoLoginStatus.SUCCESS, result.data!!.getString("token"))
        } else {
            AutoLoginTokenResult(AutoLoginStatus.FAILED, null)
        }
    }
}
