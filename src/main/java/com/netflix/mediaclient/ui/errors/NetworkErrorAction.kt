/*
 * Error-screen action that only asks the listener to retry.
 */
package com.netflix.mediaclient.ui.errors

internal object NetworkErrorAction : (SdkErrorFragment.Listener) -> Unit {
    override fun invoke(listener: SdkErrorFragment.Listener) {
        listener.onRetry()
    }
}
