package com.netflix.mediaclient.util

import android.view.View
import android.view.ViewGroup

object DialogViewHelper {
    /** Keeps the system bars hidden while the dialog shows over an immersive game. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyImmersiveFlags(decorView: ViewGroup) {
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /** The dialog look of the SDK: immersive, over the game. */
    @JvmStatic
    fun applyDialogStyle(decorView: ViewGroup) {
        applyImmersiveFlags(decorView)
    }
}
