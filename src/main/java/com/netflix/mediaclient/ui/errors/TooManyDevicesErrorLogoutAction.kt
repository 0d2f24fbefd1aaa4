/*
 * Logout action for the too-many-devices error: finds UserAgent through the platform's service
 * locator and requests a logout for that reason.
 */
package com.netflix.mediaclient.ui.errors

import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent

internal object TooManyDevicesErrorLogoutAction : (SdkErrorFragment.Listener) -> Unit {
    override fun invoke(listener: SdkErrorFragment.Listener) {
        (NetflixPlatformProvider.netflixPlatform
                ?.serviceLocator
                ?.findAgent(UserAgent::class.java))
                ?.apply {
                    // If the platform or agent is null nothing happens; otherwise the listener's
                    // onFinish runs once the logout completes.
                    requestNgpAccessLogout(UserAgent.LogoutReason.TOO_MANY_DEVICES, SdkErrorFragment.createLogoutCallback(listener))
                }
    }
}
