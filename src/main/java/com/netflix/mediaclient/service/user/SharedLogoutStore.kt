package com.netflix.mediaclient.service.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Keeps sign-outs that other apps made before a sign-in from undoing it. */
object SharedLogoutStore {
    @JvmStatic
    fun onLoginSucceeded(scope: CoroutineScope, logoutStore: LogoutStore) {
        // Reading the store records its latest sign-out as seen
        scope.launch { logoutStore.isSignedOutElsewhere() }
    }
}
