package com.netflix.mediaclient.service.user

import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.suspendCoroutine

/** The sign-outs that the SDK's games on the device share through the NGP store. */
class LogoutStore(private val userAgent: UserAgentImpl, private val ngpStoreApi: NgpStoreApi) {

    /** True when another app signed out after the last sign-out that this app has seen. */
    suspend fun isSignedOutElsewhere(): Boolean = suspendCoroutine { continuation ->
        ngpStoreApi.readLogoutStore(LogoutStoreReadCallback(userAgent, continuation))
    }

    /** Tells the other apps that this app signed out now. */
    fun recordSignOut() {
        ngpStoreApi.writeLogoutStore(
            NgpStoreApi.LogoutStoreBlob(System.currentTimeMillis(), userAgent.context.packageName))
    }
}
