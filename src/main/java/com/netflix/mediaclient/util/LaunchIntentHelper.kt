package com.netflix.mediaclient.util

import android.app.Activity
import android.content.Context
import android.content.Intent

object LaunchIntentHelper {
    /** The intent that starts the host app afresh. */
    @JvmStatic
    fun getLaunchIntent(activity: Activity): Intent? =
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /** What the SDK's web pages are told of the host app: its package and version. */
    @JvmStatic
    fun getContextInfo(context: Context): String? = "${context.packageName}/${getVersionName(context)}"

    /** The host app's version name, or "" when it has none. */
    @JvmStatic
    fun getVersionName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
}
