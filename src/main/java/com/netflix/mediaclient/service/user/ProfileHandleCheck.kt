package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Whether a profile has the game handle that it needs, and the end of a sign-in. */
object ProfileHandleCheck {
    /** A profile needs a handle created when the handle rules require one and it has none. */
    @JvmStatic
    fun needsHandleCreation(profile: UserProfile): Boolean =
        profile.handleConfiguration?.isHandleRequired == true && profile.fullHandle.isNullOrEmpty()

    /** The profile gate is shown for a profile that cannot play as it is. */
    @JvmStatic
    fun shouldShowProfileGate(profile: UserProfile): Boolean = needsHandleCreation(profile)

    /** Reports the end of a password sign-in to the caller, with the account it signed in. */
    @JvmStatic
    fun handle(scope: CoroutineScope, status: Status, account: Account?, callback: UserAgentCallback) {
        scope.launch {
            callback.onLoginComplete(status, account?.userId, account?.name)
        }
    }
}
