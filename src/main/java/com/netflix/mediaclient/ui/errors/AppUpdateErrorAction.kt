/*
 * Error-screen action that sends the listener to the Play Store, then retry.
 */
package com.netflix.mediaclient.ui.errors

internal object AppUpdateErrorAction : (SdkErrorFragment.Listener) -> Unit {
    override fun invoke(listener: SdkErrorFragment.Listener) {
        listener.onGoPlayStoreAndRetry()
    }
}
