package com.netflix.mediaclient.util

import android.content.Context

object ConnectivityUtils {
    @JvmStatic
    fun isOnline(context: Context?): Boolean = NetworkUtils.isConnected(context)
}
