/*
 * Keeps one floating menu-button popup per activity, keyed by the activity's hashCode, and logs
 * every show and hide request through the SDK UI logger. show stores any non-null user agent and
 * goes on only for a logged-in user; showPopupWindow then reuses or creates the holder and records
 * its showing state and location. A lifecycle callback registered at construction saves a showing
 * button's location in the instance state. It restores that location when the activity is
 * recreated, and hides and drops the entry when the activity finishes or is destroyed. clearAll
 * resets the shared expand flag and tears down every entry.
 */
package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.impl.SdkUICL
import lifecycle.SimpleActivityLifecycleCallbacks

internal class GameMenuButtonManager(
    private val sdkUILogger: SdkUICL,
    application: Application
) {
    /**
     * Entries remain after hiding with isShowing false, so a later show for the same activity
     * reuses its popup window.
     */
    private val activityHashCodePopupWindowMap: MutableMap<Int, GamesMenuPopupWindowHolder> = mutableMapOf()
    /**
     * Keeps the last non-null agent, so a popup reshown from saved state still has a user agent to
     * pass on.
     */
    private var userAgent: UserAgent? = null

    fun clearAll() {
        GamesMenuPopupWindow.reset()
        // Loops over a copy of the keys because the loop removes entries and hidePopupWindow also
        // writes to the map.
        activityHashCodePopupWindowMap.keys.toList().forEach {
            hidePopupWindow(true, it)
            activityHashCodePopupWindowMap.remove(it)
        }
    }

    fun hidePopupWindow(immediately: Boolean, activityHashCode: Int) {
        val gamesMenuPopupWindowHolder = activityHashCodePopupWindowMap[activityHashCode]
        if (gamesMenuPopupWindowHolder != null) {
            gamesMenuPopupWindowHolder.gamesMenuPopupWindow.hide(!immediately)
            // copy keeps the same window and location and only clears isShowing, so
            // onActivitySaveInstanceState will not save this location.
            activityHashCodePopupWindowMap[activityHashCode] = gamesMenuPopupWindowHolder.copy(isShowing = false)
            sdkUILogger.logHideNetflixAccessButtonApi()
        } else {
            // No holder exists for this activity, so nothing is hidden and an error is logged with
            // the current game play session id.
            sdkUILogger.logNetflixAccessButtonApiError(decryptString(""), NetflixPlatformProvider.gamePlaySessionId)
        }
    }

    fun showPopupWindow(activity: Activity, location: Int) {
        val gamesMenuPopupWindowHolder = activityHashCodePopupWindowMap[activity.hashCode()]
        // An existing holder keeps its window and takes the new location; otherwise a new window
        // is built whose callbacks are the logger's presented and selected methods.
        val updatedGamesMenuPopupWindowHolder = gamesMenuPopupWindowHolder?.copy(isShowing = true, location = location)
            ?: GamesMenuPopupWindowHolder(GamesMenuPopupWindow(activity, sdkUILogger::logNetflixAccessButtonPresented, sdkUILogger::logNetflixAccessButtonSelected), isShowing = true, location = location)
        activityHashCodePopupWindowMap[activity.hashCode()] = updatedGamesMenuPopupWindowHolder
        updatedGamesMenuPopupWindowHolder.gamesMenuPopupWindow.show(userAgent, activity, location)
    }

    fun show(userAgent: UserAgent?, activity: Activity, location: Int) {
        userAgent?.let { this.userAgent = it } // only set this userAgent if it isn't null
        // A null agent counts as not logged in, even though the field may still hold an earlier
        // agent.
        if (userAgent?.isUserLoggedIn == true) {
            sdkUILogger.logShowNetflixAccessButtonApi()
            showPopupWindow(activity, location)
        } else {
            sdkUILogger.logNetflixAccessButtonApiError(decryptString(""), NetflixPlatformProvider.gamePlaySessionId)
        }
    }

    fun hide(activity: Activity) {
        hidePopupWindow(false, activity.hashCode())
    }

    init {
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Integer.MIN_VALUE is the default that means no location was saved; location is
                // null when the activity starts without a saved bundle.
                val location = savedInstanceState?.getInt(decryptString(""), Integer.MIN_VALUE)
                if (location != null && location != Integer.MIN_VALUE) {
                    showPopupWindow(activity, location)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // Only a finishing activity is cleaned up on pause; one that will resume keeps its
                // popup entry.
                if (activity.isFinishing && activity.hashCode() in activityHashCodePopupWindowMap) {
                    hidePopupWindow(true, activity.hashCode())
                    activityHashCodePopupWindowMap.remove(activity.hashCode())
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // hidePopupWindow runs only when an entry exists, so no error is logged; the
                // remove is a no-op otherwise.
                if (activity.hashCode() in activityHashCodePopupWindowMap) hidePopupWindow(true, activity.hashCode())
                activityHashCodePopupWindowMap.remove(activity.hashCode())
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // A showing button saves its location for onActivityCreated to restore; otherwise
                // the key is removed so a stale location is not restored.
                activityHashCodePopupWindowMap[activity.hashCode()].let {
                    if (it?.isShowing == true) {
                        outState.putInt(decryptString(""), it.location)
                    } else {
                        outState.remove(decryptString(""))
                    }
                }
            }
        })
    }

    data class GamesMenuPopupWindowHolder(
        val gamesMenuPopupWindow: GamesMenuPopupWindow,
        val isShowing: Boolean,
        val location: Int
    ) {
        override fun toString(): String {
            return StringBuilder(GamesMenuPopupWindowHolder.toStringPrefix).append(gamesMenuPopupWindow)
                .append(GamesMenuPopupWindowHolder.showingLabel).append(isShowing).append(GamesMenuPopupWindowHolder.locationLabel)
                .append(location).append(')').toString()
        }

        companion object {
            private var toStringPrefix: String = ""
            private var showingLabel: String = ""
            private var locationLabel: String = ""

            init {
                initStrings(false)
            }

            /**
             * Passing true first runs the false path and then assigns again, so both calls end
             * with the same three labels.
             */
            fun initStrings(isForEncryption: Boolean) {
                if (isForEncryption) {
                    initStrings(false)
                }
                showingLabel = decryptString("")
                locationLabel = decryptString("")
                toStringPrefix = decryptString("")
            }
        }
    }

    companion object {
        /**
         * Built on the first decryptString call and kept afterwards; there is no locking, so
         * concurrent first calls may each build a table.
         */
        private var xorKeyTable: CharArray? = null

        // XOR-decodes a string against a lazily generated key table
        fun decryptString(encryptedString: String): String {
            var tmpXorKeyTable = xorKeyTable
            if (tmpXorKeyTable == null) {
                // Each entry depends on the previous one, so the table is filled in order; an
                // input longer than the table would index past its end.
                val table = CharArray(32767)
                xorKeyTable = table
                var temp = 3
                for (i in 0 until 32767) {
                    temp = (temp + (temp xor i) + 51) % 63
                    table[i] = temp.toChar()
                }
                tmpXorKeyTable = table
            }
            val xorKeyTable = tmpXorKeyTable
            val result = CharArray(encryptedString.length)
            val encryptedCharArray = encryptedString.toCharArray()
            for (i in encryptedString.indices) {
                // Character i is combined with table entry i, so applying the same call twice
                // returns the original input.
                result[i] = (encryptedCharArray[i].code xor xorKeyTable[i].code).toChar()
            }
            return String(result)
        }
    }
}
