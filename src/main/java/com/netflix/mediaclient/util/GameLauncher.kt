/*
 * Picks one of three intents depending on whether the package has a launch intent, and logs a
 * warning rather than failing when no activity can handle the chosen intent.
 */
package com.netflix.mediaclient.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.netflix.mediaclient.Log

object GameLauncher {
    private const val TAG = "GameLauncher"

    /**
     * Opens the game [packageName]: through [universalDeeplink] or its launcher when it is installed,
     * otherwise its page in the store.
     */
    @JvmStatic
    fun openGameOrPlayStore(activity: Activity, packageName: String, universalDeeplink: String?) {
        val installed = activity.packageManager.getLaunchIntentForPackage(packageName)
        val intent = when {
            // A blank deeplink counts as absent; setPackage restricts the link to the game itself.
            installed != null && !universalDeeplink.isNullOrBlank() ->
                Intent(Intent.ACTION_VIEW, Uri.parse(universalDeeplink)).setPackage(packageName)
            installed != null -> installed
            else -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.warn(TAG, "no activity for $intent")
        }
    }
}
