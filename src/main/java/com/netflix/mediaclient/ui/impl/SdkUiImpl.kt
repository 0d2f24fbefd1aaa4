/*
 * Implements SdkUiApi by turning SDK callbacks into screens. Error and access callbacks log and
 * then start SdkErrorActivity with the status packed into a Bundle, while the profile gate, login
 * and achievements calls start their own activities. The menu methods go through one
 * GameMenuButtonManager built at construction, and each show or hide first reports the activity to
 * NetflixActivityStateManager. Every launch uses the Context taken from the PlatformClientContext,
 * and achievement notifications are created at most once per instance.
 */
package com.netflix.mediaclient.ui.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.game.GameMenuButtonManager
import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses
import n2.AchievementNotifications

class SdkUiImpl constructor(
    val gameAppContext: PlatformClientContext,
    sdkUILogger: SdkUICL,
) : SdkUiApi {

    /**
     * decodeString keeps its own table, separate from the fragment's, built the same way but with
     * a different constant.
     */
    companion object {
        @JvmField
        var decodeTable: CharArray? = null

        // Reverses the XOR obfuscation applied to string literals.
        @JvmStatic
        fun decodeString(text: String): String {
            // Built lazily on the first call and then reused; as in the fragment's version, input
            // must not be longer than the table's 32767 entries.
            if (decodeTable == null) {
                decodeTable = CharArray(32767)
                var key = 3
                for (i in 0 until 32767) {
                    key = (key + (key xor i) + 77) % 63
                    decodeTable!![i] = key.toChar()
                }
            }
            val result = CharArray(text.length)
            val chars = text.toCharArray()
            for (i in 0 until text.length) {
                result[i] = (chars[i].code xor decodeTable!![i].code).toChar()
            }
            return String(result)
        }
    }

    private val menuButtonManager: GameMenuButtonManager
    /**
     * Declared above the init block so it is already set when the block runs, since Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val context: Context = gameAppContext.getContext()

    private var achievementNotifications: AchievementNotifications? = null


    init {
        // The cast requires the application context to be an Application; otherwise construction
        // throws ClassCastException.
        menuButtonManager = GameMenuButtonManager(sdkUILogger, context.applicationContext as Application)
    }

    override fun onAppUpdateRequired() {
        Log.d(
            decodeString(""),
            decodeString("")
        )
        launchErrorActivityForStatus(
            ErrorStatuses.APP_UPDATE_REQUIRED
        )
    }

    override fun onNpgCheckAccessUnknownAction(status: Status) {
        Log.d(
            decodeString(""),
            "${decodeString("")}$status"
        )
        launchErrorActivityForStatus(status)
    }

    override fun onCheckPlayerAccessError(status: Status) {
        Log.error(decodeString(""), "${decodeString("")}${status.getStatusCode()}")
        launchErrorActivityForStatus(status)
    }

    override fun onSdkInitFailed(status: Status) {
        Log.d(
            decodeString(""),
            "${decodeString("")}$status"
        )
        launchErrorActivityForStatus(status)
    }

    override fun onOfflineTokenExpired(status: Status) {
        // Unlike the other error callbacks, this one logs nothing before launching.
        this.launchErrorActivityForStatus(status)
    }

    override fun onGameLimitExceeded(status: Status) {
        Log.error(decodeString(""), decodeString(""))
        launchErrorActivityForStatus(status)
    }

    override fun launchErrorActivityForStatus(status: Status) {
        Log.d(
            decodeString(""),
            "${decodeString("")}$status"
        )
        // SdkErrorActivity receives the numeric status code, whether the status is an error, and
        // its message, which may be null.
        val bundle = Bundle().apply {
            putInt(decodeString(""), status.getStatusCode().value)
            putBoolean(decodeString(""), status.isError())
            putString(decodeString(""), status.message)
        }
        SdkErrorActivity.startSdkErrorActivity(context, bundle)
    }

    override fun showProfileGate(reason: ProfileGateReason) {
        Log.info(decodeString(""), decodeString(""))
        SdkAuthActivity.startSdkAuthActivityForProfileGate(context, reason)
    }

    override fun showLoginPasswordUi() {
        SdkAuthActivity.startSdkAuthActivity(context)
    }

    override fun showAchievementsPanel() {
        AchievementsActivity.startAchievementsActivity(context, null, true)
    }

    override fun startAchievementNotifications() {
        // Does nothing if the platform, its service locator or its notifier is null; a later call
        // can still create the notifications once they exist.
        NetflixPlatformProvider.netflixPlatform
            ?.serviceLocator
            ?.platformNotifier
            ?.let {
                // A second call while notifications exist only logs and keeps the first instance,
                // so the session id captured at creation stays in use.
                if (achievementNotifications == null) {
                    achievementNotifications = AchievementNotifications(context, it, NetflixPlatformProvider.gamePlaySessionId)
                } else {
                    Log.info(
                        decodeString(""),
                        decodeString("")
                    )
                }
            }
    }

    override fun createMenuView(
        userAgent: UserAgent?,
        activity: Activity,
        location: Int
    ) {
        // Reports the activity to the state manager before the button is shown; hideNetflixMenu
        // does the same before hiding.
        NetflixActivityStateManager.onCheckPlayerAccess(activity)
        menuButtonManager.show(userAgent, activity, location)
    }

    override fun hideNetflixMenu(activity: Activity) {
        NetflixActivityStateManager.onCheckPlayerAccess(activity)
        menuButtonManager.hide(activity)
    }

    override fun clearAllNetflixMenus() {
        // Removes every menu the manager holds without reporting any activity to the state
        // manager.
        menuButtonManager.clearAll()
    }
}
