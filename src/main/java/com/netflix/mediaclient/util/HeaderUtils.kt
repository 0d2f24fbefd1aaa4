/*
 * Always adds a language header, and adds the app package and version headers only when a context
 * is given; existing values for these keys are overwritten.
 */
package com.netflix.mediaclient.util

import android.content.Context
import java.util.Locale
import appinfo.AppInfo

/** The headers that every request to the server carries. */
object HeaderUtils {
    @JvmStatic
    fun addHeaders(context: Context?, headers: MutableMap<String, String>) {
        headers["Accept-Language"] = Locale.getDefault().toLanguageTag()
        if (context != null) {
            headers["X-App-Package"] = context.packageName
            headers["X-App-Version"] = AppInfo.version
        }
    }
}
