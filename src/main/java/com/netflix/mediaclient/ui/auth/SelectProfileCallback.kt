/*
 * Relays a profile selection result (a possibly null Status and a possibly null UserProfile) to
 * SdkAuthViewModel.handleProfileSelectionResponse, so the model's handler can be passed as a
 * two-argument function callback.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * Helper [Function2] implementation used by [SdkAuthViewModel] as listener of profile
 * selection operation.
 */
internal class SelectProfileCallback(private val model: SdkAuthViewModel) :
    Function2<Status?, UserProfile?, Unit> {

    override operator fun invoke(status: Status?, profile: UserProfile?) {
        model.handleProfileSelectionResponse(status, profile)
    }

    companion object {

        lateinit var signature: String
        lateinit var memberName: String

        fun initStrings(recursive: Boolean) {

            if (recursive) {
                initStrings(false)
            }

            signature = RecaptchaManager.ndq("")
            memberName = RecaptchaManager.ndq("")
        }

        /**
         * Runs when the companion is first accessed, so signature and memberName are set before
         * any read.
         */
        init {
            initStrings(false)
        }
    }
}
