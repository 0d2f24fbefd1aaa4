/*
 * Holds one Handler on the main looper for posting work there.
 */
package com.netflix.mediaclient.util

import android.os.Handler
import android.os.Looper

object MainThread {
    @JvmStatic
    val handler: Handler = Handler(Looper.getMainLooper())
}
