package com.netflix.mediaclient.util

import android.net.Uri
import environment.EnvironmentResolver

object WebUrlBuilder {
    /**
     * The URL of the web page [path] of the server, with the SDK's version, the user agent and the
     * other values that are given as query parameters.
     */
    @JvmStatic
    fun buildUrl(
        path: String,
        language: Any?,
        country: Any?,
        secure: Boolean,
        sdkVersion: String?,
        userAgent: String?,
        version: Int
    ): String {
        val builder = Uri.parse(EnvironmentResolver.backendUrl() + WEB_ROOT + path.trimStart('/')).buildUpon()
        language?.let { builder.appendQueryParameter("lang", it.toString()) }
        country?.let { builder.appendQueryParameter("country", it.toString()) }
        if (secure) builder.appendQueryParameter("secure", "true")
        sdkVersion?.let { builder.appendQueryParameter("sdkVersion", it) }
        userAgent?.let { builder.appendQueryParameter("ua", it) }
        builder.appendQueryParameter("v", version.toString())
        return builder.build().toString()
    }

    /** Where the server's web pages are. */
    const val WEB_ROOT = "/web/"
}
