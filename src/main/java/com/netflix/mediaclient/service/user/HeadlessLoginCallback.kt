/*
 * Callback for headless login and logout that only logs each completion, except that a finished
 * login also switches profile.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status

private val PROFILE_CHANGE_MESSAGE = StringDecoder.decode("")

private val REFRESH_MESSAGE = StringDecoder.decode("")

private val LOG_TAG = StringDecoder.decode("")

private val LOGIN_MESSAGE = StringDecoder.decode("")

private val LOGOUT_MESSAGE = StringDecoder.decode("")

class HeadlessLoginCallback(private val userAgent: UserAgentImpl) : UserAgentCallback {

    // Runs whatever the status; if there are no profiles or only kids profiles, selectProfile
    // receives a null guid.
    override fun onLoginComplete(status: Status, userId: String?, name: String?) {
        Log.debug(LOG_TAG, LOGIN_MESSAGE)

        // Selects the first non-kids profile
        userAgent.selectProfile(userAgent.getAllProfiles()?.firstOrNull { !it.isKidsProfile }?.profileGuid, null, null)
    }

    override fun onLogoutComplete(status: Status, message: String?) {
        Log.debug(LOG_TAG, LOGOUT_MESSAGE)
    }

    override fun onProfileChangeComplete(status: Status, currentProfileGuid: String?, previousProfileGuid: String?, localizedMessage: String?) {
        Log.debug(LOG_TAG, PROFILE_CHANGE_MESSAGE)
    }

    // With no override modifier this is not a UserAgentCallback member, so it is reached only
    // through a HeadlessLoginCallback reference.
    fun onRefreshProfilesComplete(status: Status) {
        Log.debug(LOG_TAG, REFRESH_MESSAGE)
    }
}
