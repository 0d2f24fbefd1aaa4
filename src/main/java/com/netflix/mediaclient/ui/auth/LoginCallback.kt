/*
 * Passes the possibly null Status of a login attempt straight to
 * SdkAuthViewModel.handleLoginResponse, so the model can serve as a one-argument function
 * callback.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status

/**
 * Helper [Function1] implementation used by [SdkAuthViewModel] as listener of login operation.
 */
internal class LoginCallback(private val model: SdkAuthViewModel) : Function1<Status?, Unit> {

    override operator fun invoke(status: Status?) {
        model.handleLoginResponse(status)
    }

    companion object {
        lateinit var memberName: String
        lateinit var signature: String

        /**
         * With recursive true, the nested call assigns both fields and this call then assigns them
         * again.
         */
        fun initStrings(recursive: Boolean) {

            if (recursive) {
                initStrings(false)
            }

            memberName = RecaptchaManager.ndq("")
            signature = RecaptchaManager.ndq("")
        }

        init {
            initStrings(false)
        }
    }
}
