package com.netflix.mediaclient.util

import android.net.Uri
import environment.EnvironmentResolver

object AutoLoginUrls {
    /** The account page. */
    const val ACCOUNT_TARGET = "account"

    /**
     * The URL of page [target] under [base] that signs the user in with the auto-login [token]. A
     * [base] without a scheme is taken under the server's web pages.
     */
    @JvmStatic
    fun build(
        base: String,
        token: String,
        target: String,
        inApp: Boolean,
        language: Any?,
        country: Any?,
        version: Int
    ): String {
        val root = if (Uri.parse(base).scheme == null) {
            EnvironmentResolver.backendUrl() + WebUrlBuilder.WEB_ROOT + base.trimStart('/')
        } else {
            base
        }
        val builder = Uri.parse(root.trimEnd('/') + "/" + target).buildUpon()
            .appendQueryParameter("nftoken", token)
        if (inApp) builder.appendQueryParameter("inapp", "true")
        language?.let { builder.appendQueryParameter("lang", it.toString()) }
        country?.let { builder.appendQueryParameter("country", it.toString()) }
        builder.appendQueryParameter("v", version.toString())
        return builder.build().toString()
    }
}
