/*
 * Debug broadcast receiver that drives the user agent from intents: the login action calls
 * loginUser with credentials taken from the extras, and the logout action calls logout with the
 * DEBUG reason, both reporting to a new HeadlessLoginCallback.
 */
package com.netflix.mediaclient.service.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

private val EXTRA_PASSWORD = StringDecoder.decode("")

private val EXTRA_USERNAME = StringDecoder.decode("")

internal val LOGOUT_ACTION = StringDecoder.decode("")

internal val LOGIN_ACTION = StringDecoder.decode("")

/**
 * Debug receiver that logs in with credentials from the intent extras or logs out.
 */
class HeadlessAuthReceiver(private val userAgent: UserAgentImpl) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val userAgentCallback = HeadlessLoginCallback(userAgent)

        // Any other action falls through and is ignored.
        when (intent.action) {
            LOGIN_ACTION -> {
                // Both extras are required; a missing one throws a NullPointerException here.
                val username = intent.getStringExtra(EXTRA_USERNAME)!!

                val password = intent.getStringExtra(EXTRA_PASSWORD)!!

                userAgent.loginUser(
                        LoginParams(username, password, null, null, false, 0, null, null, 2),
                        userAgentCallback
                )
            }

            LOGOUT_ACTION -> {
                // Holding the user agent's monitor serializes this logout with other code that
                // synchronizes on the same instance.
                synchronized(userAgent) {
                    userAgent.logout(UserAgent.LogoutReason.DEBUG, userAgentCallback)
                }
            }
        }
    }
}
