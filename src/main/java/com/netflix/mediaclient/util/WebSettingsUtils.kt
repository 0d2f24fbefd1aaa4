package com.netflix.mediaclient.util

import android.webkit.WebSettings

object WebSettingsUtils {
    /** Settings of the SDK's in-app pages: scripts and storage on, no file access. */
    @JvmStatic
    fun configure(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
    }
}
