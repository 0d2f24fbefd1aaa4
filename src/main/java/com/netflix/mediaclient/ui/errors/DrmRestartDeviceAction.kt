/*
 * Error-screen action that asks the listener to kill the app, passing a reason from
 * SdkErrorActivity.decryptString.
 */
package com.netflix.mediaclient.ui.errors

internal object DrmRestartDeviceAction : (SdkErrorFragment.Listener) -> Unit {
    override fun invoke(listener: SdkErrorFragment.Listener) {
        listener.onKillApp(SdkErrorActivity.decryptString(""))
    }
}
