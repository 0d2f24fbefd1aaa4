package com.netflix.mediaclient.ui.menu

import com.netflix.mediaclient.util.AutoLoginUrls

// Builds the URL to open from the fetched auto-login token
class MenuFragmentAutoLoginUrlFactory(
    private val baseUrl: String,
    private val target: String
) : (String) -> String {
    override fun invoke(token: String): String =
        AutoLoginUrls.build(baseUrl, token, target, true, null, null, 112)
}
