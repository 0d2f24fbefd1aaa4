/*
 * Answers whether the signed-in user may play, by sending a CheckAccess request through the user
 * agent so that it carries the user's credentials.
 */
package com.netflix.mediaclient.service.user

import access.AuthStatus
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.json.JSONObject
import platform.BaseAgent
import platform.PlatformServices

/** Checks the user's access. */
class AuthAgent(clientContext: PlatformClientContext, dependencies: List<String>) : BaseAgent(clientContext, dependencies) {

    /** Asks the server whether the signed-in account may play games now. */
    suspend fun checkAccess(): AuthStatus {
        val userAgent = (getAgentContext() as PlatformServices).findAgent(UserAgentImpl::class.java)
        // No request is sent without a signed-in user. A failed request gives ERROR, and otherwise
        // the hasAccess flag chooses between VALID and NO_ACCESS.
        if (userAgent == null || !userAgent.isUserLoggedIn) return AuthStatus.LOGGED_OUT
        val result = UserGraphQLRequest.call(userAgent, "CheckAccess", JSONObject())
        return when {
            !result.status.isSucceeded() -> AuthStatus.ERROR
            result.data!!.getBoolean("hasAccess") -> AuthStatus.VALID
            else -> AuthStatus.NO_ACCESS
        }
    }
}
