/*
 * Error-screen action that only calls the listener's onFinish.
 */
package com.netflix.mediaclient.ui.errors

internal object NetworkWanConnectivityErrorAction : (SdkErrorFragment.Listener) -> Unit {
    override fun invoke(listener: SdkErrorFragment.Listener) {
        listener.onFinish()
    }
}
