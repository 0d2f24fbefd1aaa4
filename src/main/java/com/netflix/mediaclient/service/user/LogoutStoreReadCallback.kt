package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.SharedPrefsHelper
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.Continuation

private val SIGN_OUT_MESSAGE = StringDecoder.decode("")

private val LAST_SIGN_OUT_TIME_KEY = StringDecoder.decode("")

private val LOG_TAG = StringDecoder.decode("")

private val READ_DONE_MESSAGE = StringDecoder.decode("")

private val NO_SIGN_OUT_SUFFIX = StringDecoder.decode("")

private val STORE_LOG_TAG = StringDecoder.decode("")

/**
 * Reads the shared logout blob written by another package and, if it holds a newer
 * sign-out time than the one stored locally, stores that time and clears local data.
 * The continuation is resumed with whether that happened.
 * */
class LogoutStoreReadCallback(
        private val userAgent: UserAgentImpl,
        private val continuation: Continuation<Boolean>)
    : NgpStoreApi.ReadCallback<NgpStoreApi.LogoutStoreBlob> {

    override fun isResponseValid(logoutStore: NgpStoreApi.LogoutStoreBlob?): Boolean =
            logoutStore != null && !isCallersPackage(logoutStore)

    override fun onNgpStoreReadDone(logoutStore: NgpStoreApi.LogoutStoreBlob?) {
        val lastLocalSharedSignOutMillis =
                SharedPrefsHelper.getLong(userAgent.context, LAST_SIGN_OUT_TIME_KEY, 0L)

        Log.info(STORE_LOG_TAG,
                READ_DONE_MESSAGE,
                userAgent.context.packageName,
                logoutStore,
                lastLocalSharedSignOutMillis)

        val latestSignOutMillis = if(logoutStore != null) {
            logoutStore.sharedSignOutTime
        } else {
            0L
        }

        val signedOut =
                if (logoutStore != null
                        && latestSignOutMillis > 0
                        && lastLocalSharedSignOutMillis < latestSignOutMillis) {
                    Log.info(STORE_LOG_TAG, SIGN_OUT_MESSAGE, userAgent.context.packageName)
                    val now = System.currentTimeMillis()
                    SharedPrefsHelper.clearAll(userAgent.context)
                    SharedPrefsHelper.putLong(userAgent.context, LAST_SIGN_OUT_TIME_KEY, now)

                    true
                } else {
                    Log.verbose(LOG_TAG, "${userAgent.context.packageName}$NO_SIGN_OUT_SUFFIX")
                    false
                }

        continuation.resumeWith(Result.success(signedOut))
    }

    /**
     * Checks if the package name that wrote the blob is equal to the one of the caller
     *
     * @param contentProviderBlob
     *           Blob containing the package name
     *
     * @return boolean True if the package name is same otherwise false
     */
    private fun isCallersPackage(contentProviderBlob: NgpStoreApi.LogoutStoreBlob): Boolean {
        val thisPackageName = userAgent.context.packageName
        val writerPackageName = contentProviderBlob.writer
        return thisPackageName == writerPackageName
    }
}
