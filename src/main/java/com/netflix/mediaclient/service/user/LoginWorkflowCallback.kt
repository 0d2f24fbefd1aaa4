/*
 * Handles a password-login result by logging it, passing it to ProfileHandleCheck with the
 * caller's callback, and recording a successful login in the shared logout store.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status

private val LOG_PREFIX = StringDecoder.decode("")

private val LOG_TAG = StringDecoder.decode("")


class LoginWorkflowCallback(private val userAgent: UserAgentImpl, private val callback: UserAgentCallback) :
        PasswordLoginListener {

    override fun onPasswordLoginComplete(status: Status) {
        Log.debug(LOG_TAG, "${LOG_PREFIX}$status")

        ProfileHandleCheck.handle(userAgent.workScope, status, userAgent.getUserState().account, callback)

        // The account is read again after handling, so a success without an account skips the
        // store update.
        if (status.isSucceeded() && userAgent.getUserState().account != null) {
            SharedLogoutStore.onLoginSucceeded(userAgent.workScope, userAgent.logoutStore)
        }
    }
}
