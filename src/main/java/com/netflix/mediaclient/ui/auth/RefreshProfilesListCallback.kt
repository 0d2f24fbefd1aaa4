/*
 * Hands the Status of a profiles refresh to SdkAuthViewModel.handleRefreshProfilesResponse. Unlike
 * the other callbacks here, its Status parameter is non-null, so a null argument fails Kotlin's
 * parameter check.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status

/**
 * Helper [Function1] implementation used by [SdkAuthViewModel] as listener of profiles
 * refreshing operation.
 */
internal class RefreshProfilesListCallback(private val model: SdkAuthViewModel) :
    Function1<Status, Unit> {

    override operator fun invoke(status: Status) {
        model.handleRefreshProfilesResponse(status)
    }

    companion object {
        lateinit var memberName: String
        lateinit var signature: String
        lateinit var statusParamName: String

        fun initStrings(recursive: Boolean) {

            if (recursive) {
                initStrings(false)
            }

            memberName = RecaptchaManager.ndq("")
            signature = RecaptchaManager.ndq("")
            statusParamName = RecaptchaManager.ndq("")
        }

        /**
         * Assigns memberName, signature and statusParamName when the companion is first accessed.
         */
        init {
            initStrings(false)
        }
    }
}
