/*
 * Forwards the result of a profiles-list fetch (a possibly null Status and the profiles) to
 * SdkAuthViewModel.handleProfilesListResponse, so the model's handler can be passed wherever a
 * two-argument function is expected.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * Helper [Function2] implementation used by [SdkAuthViewModel] as listener of profiles
 * fetching operation.
 */
internal class FetchProfilesListCallback(private val model: SdkAuthViewModel) :
    Function2<Status?, List<UserProfile>, Unit> {

    override operator fun invoke(status: Status?, list: List<UserProfile>) {
        model.handleProfilesListResponse(status, list)
    }

    companion object {

        lateinit var signature: String
        lateinit var memberName: String
        lateinit var listParamName: String

        fun initStrings(recursive: Boolean) {

            if (recursive) {
                initStrings(false)
            }

            signature = RecaptchaManager.ndq("")
            memberName = RecaptchaManager.ndq("")
            listParamName = RecaptchaManager.ndq("")
        }

        /**
         * Runs on first access to the companion, so the lateinit strings are assigned before any
         * of them is read.
         */
        init {
            initStrings(false)
        }
    }
}
