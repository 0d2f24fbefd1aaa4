package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/** The agent of the signed-in user. */
interface UserAgent : Agent {
    enum class LogoutReason {
        DEBUG,
        TOO_MANY_DEVICES,
        USER_LOGOUT,
        MSL_LOGOUT,
        SIGNED_OUT_ELSEWHERE
    }

    interface NgpLoginConfigCallback {
        fun onLoginConfigFail(res: Status)

        fun onLoginConfigSuccess(response: NgpLoginConfigurationQuery.Data)
    }

    fun isReady(): Boolean

    val isUserLoggedIn: Boolean

    val currentProfileGuid: String?

    val currentProfile: UserProfile?

    /** The language of the app, sent with each request. */
    val currentAppLanguage: String?

    fun refreshProfiles(callback: ((Status) -> Unit)?)

    fun getNgpLoginConfiguration(callback: NgpLoginConfigCallback)

    fun requestNgpAccessLogout(reason: LogoutReason, callback: UserAgentCallback?)

    /** Signs the user out after the server refused the user's credentials. */
    fun requestMslLogout()
}
