/*
 * Error-screen action that asks the listener to kill the app with a reason from
 * SdkErrorActivity.decryptString.
 */
package com.netflix.mediaclient.ui.errors

internal object DrmRestartGameAction : (SdkErrorFragment.Listener) -> Unit {
    override fun invoke(listener: SdkErrorFragment.Listener) {
        listener.onKillApp(SdkErrorActivity.decryptString(""))
    }
}
