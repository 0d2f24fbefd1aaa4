/*
 * An agent whose start builds the handle-suggesting agent from the user agent and then completes
 * at once. login runs the SignIn GraphQL call in the user agent's work scope and, on success,
 * hands the new account and its profiles to the user agent before telling the listener.
 */
package platform

import com.netflix.mediaclient.service.user.Account
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.netflix.mediaclient.service.user.PasswordLoginListener as LoginListener

/** Agent of the sign-in with a password; it keeps the agent that suggests game handles. */
class PasswordLoginListener(clientContext: PlatformClientContext, dependencies: List<String>) : BaseAgent(clientContext, dependencies) {
    var autoHandleAgent: AutoHandleAgent? = null
        private set

    override fun doInit() {
        // Throws if no user agent is registered, which init turns into a failed start; otherwise
        // the base completes the start with OK.
        autoHandleAgent = AutoHandleAgent((getAgentContext() as PlatformServices).findAgent(UserAgent::class.java)!!)
        super.doInit()
    }

    /** Signs in with the email and password of [params] and tells [listener] how it went. */
    fun login(userAgent: UserAgentImpl, params: LoginParams, listener: LoginListener) {
        // login returns at once; the listener is called from the coroutine, on whatever thread the
        // work scope uses.
        userAgent.workScope.launch {
            val variables = JSONObject()
                .put("email", params.userName)
                .put("password", params.password)
                .put("recaptchaToken", params.token)
                .put("rememberMe", params.rememberMe)
            val result = UserGraphQLRequest.call(userAgent, "SignIn", variables)
            if (result.status.isSucceeded()) {
                // signIn must hold userId, token and profiles, read with getters that throw when
                // absent; name is optional and becomes an empty string.
                val signIn = result.data!!.getJSONObject("signIn")
                userAgent.onSignedIn(
                    Account(signIn.getString("userId"), signIn.optString("name"), signIn.getString("token")),
                    UserGraphQLRequest.profilesOf(signIn.getJSONArray("profiles")))
            }
            // The listener gets the status on success and failure alike.
            listener.onPasswordLoginComplete(result.status)
        }
    }
}
