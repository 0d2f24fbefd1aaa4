/*
 * Completes a logout request: clears the in-progress flag, logs the outcome, and finalizes logout
 * with the original reason before notifying the optional callback.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import logout.LogoutRequestListener

private val SUCCESS_MESSAGE = StringDecoder.decode("")
private val FAILURE_MESSAGE = StringDecoder.decode("")

private val LOG_TAG = StringDecoder.decode("")

class LogoutRequestCallback(
        private val userAgent: UserAgentImpl,
        private val logoutReason: UserAgent.LogoutReason,
        private val callback: UserAgentCallback?) : LogoutRequestListener {
    override fun onLogoutRequestDone(message: String?, res: Status) {
        // Cleared first, so another logout can start even when the request failed.
        userAgent.logoutInProgress.set(false)

        if (res.isSucceeded()) {
            Log.debug(LOG_TAG, SUCCESS_MESSAGE)
        } else {
            Log.warn(LOG_TAG, FAILURE_MESSAGE)
        }

        // Runs on success and failure alike.
        userAgent.completeLogout(logoutReason)

        // The caller receives the request status but never its message.
        callback?.onLogoutComplete(res, null)
    }
}
