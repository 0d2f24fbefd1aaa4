package com.netflix.mediaclient.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper

object ThreadUtils {
    @JvmStatic
    fun assertMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not on the main thread" }
    }

    @JvmStatic
    fun shouldUseMainThread(): Boolean = Looper.myLooper() != Looper.getMainLooper()

    /** True when the context is gone or belongs to an activity that is finishing. */
    @JvmStatic
    fun isContextInvalid(context: Context?): Boolean {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return context == null || (c is Activity && (c.isFinishing || c.isDestroyed))
    }
}
