package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status

/** Told when a sign-in with a password has ended. */
interface PasswordLoginListener {
    fun onPasswordLoginComplete(status: Status)
}
