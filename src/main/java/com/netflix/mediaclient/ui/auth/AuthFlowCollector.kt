/*
 * Closes the sign-in screen when a Boolean flow emits true, unless the model's suppressClose flag
 * is set or the auth flow stored in its state under flowKey is not WELCOME, LOGIN or PRIVACY.
 */
package com.netflix.mediaclient.ui.auth

import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper [FlowCollector] used by [SdkAuthViewModel] to close the auth flow once the user
 * is signed in.
 */
internal class AuthFlowCollector(private val model: SdkAuthViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val authFlow = model.state[flowKey] as SdkAuthViewModel.AuthFlow?

        val needToClose =
            !model.suppressClose.get() && value &&
                    (
                            authFlow == SdkAuthViewModel.AuthFlow.WELCOME
                                    || authFlow == SdkAuthViewModel.AuthFlow.LOGIN
                                    || authFlow == SdkAuthViewModel.AuthFlow.PRIVACY
                            )

        // For example, true with suppressClose off and flow LOGIN posts Close, while flow
        // PROFILES_GATE or a missing entry posts nothing.
        if (needToClose) {
            model.navigationEvents.postValue(SdkAuthViewModel.Event.Close)
        }
    }

    companion object {

        lateinit var flowKey: String

        fun initStrings(recursive: Boolean) {

            if (recursive) {
                initStrings(false)
            }

            flowKey = RecaptchaManager.ndq("")
        }

        init {
            initStrings(false)
        }
    }
}
