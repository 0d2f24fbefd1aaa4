package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status

/** Told when a sign-in, sign-out or profile change of the user agent has ended. */
interface UserAgentCallback {
    fun onLoginComplete(status: Status, userId: String?, name: String?)

    fun onLogoutComplete(status: Status, message: String?)

    fun onProfileChangeComplete(status: Status, currentProfileGuid: String?, previousProfileGuid: String?, localizedMessage: String?)
}
