/*
 * Process-wide mutable flags. init sets the diagnostics switch from the app's debuggable flag,
 * setup records the device model and total memory, and clear resets those two values. Readers see
 * the defaults until the matching call has run.
 */
package com.netflix.mediaclient.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

/**
 * Flags read from the host app and the device at start.
 */
object ConfigFlags {
    /** Extra diagnostics, on in debuggable apps. */
    @JvmField
    var enabled = false

    @JvmField
    var testParamsEnabled = false

    @JvmField
    var deviceModel: String? = null

    @JvmField
    var deviceMemory = 0L

    @JvmStatic
    fun init(context: Context) {
        enabled = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    @JvmStatic
    fun setup(context: Context) {
        deviceModel = Build.MODEL
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.getMemoryInfo(memoryInfo)
        // Stays 0 when the activity service is unavailable, because getMemoryInfo is then never
        // called.
        deviceMemory = memoryInfo.totalMem
    }

    @JvmStatic
    fun clear(context: Context) {
        deviceModel = null
        deviceMemory = 0L
    }

    @JvmStatic
    fun isTablet(context: Context?): Boolean =
        context != null && context.resources.configuration.smallestScreenWidthDp >= 600
}
