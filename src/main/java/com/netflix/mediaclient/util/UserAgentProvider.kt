package com.netflix.mediaclient.util

import android.content.Context
import android.os.Build

object UserAgentProvider {
    /** The user agent of the SDK's web requests: the host app, its version and the device. */
    @JvmStatic
    fun getUserAgent(context: Context): String =
        "${context.packageName}/${LaunchIntentHelper.getVersionName(context)} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
