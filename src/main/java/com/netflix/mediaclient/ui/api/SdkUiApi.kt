package com.netflix.mediaclient.ui.api

import android.app.Activity
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent

/** The SDK's screens, as the platform and the game open them. */
interface SdkUiApi {
    fun onAppUpdateRequired()

    fun onNpgCheckAccessUnknownAction(status: Status)

    fun onCheckPlayerAccessError(status: Status)

    fun onSdkInitFailed(status: Status)

    fun onOfflineTokenExpired(status: Status)

    fun onGameLimitExceeded(status: Status)

    fun launchErrorActivityForStatus(status: Status)

    fun showProfileGate(reason: ProfileGateReason)

    fun showLoginPasswordUi()

    fun showAchievementsPanel()

    fun startAchievementNotifications()

    /** Shows the access button over [activity], placed by [location] (Gravity flags). */
    fun createMenuView(userAgent: UserAgent?, activity: Activity, location: Int)

    fun hideNetflixMenu(activity: Activity)

    fun clearAllNetflixMenus()
}
