/*
 * Shows an account-settings page in ExternalLinkActivity's web view and lets the page close the
 * activity through a JavaScript bridge. Callers go through startActivity, which checks the URL and
 * stores it as an intent extra. String literals pass through dY, which XORs them with a shared key
 * table built on first use.
 */
package com.netflix.mediaclient.ui.web_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import logging.ArgsCompanionBase
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.util.StringUtils

/** Lazily built table used by [dY]. */
@JvmField
var keyTable: CharArray? = null

/** Decodes an encoded string literal. */
fun dY(s: String): String {
    // The table depends only on fixed constants, so two threads that both build it on a first call
    // produce identical contents.
    var table = keyTable
    if (table == null) {
        table = CharArray(32767)
        var seed = 3
        for (i in 0 until 32767) {
            seed = (seed + (seed xor i) + 106) % 63
            table[i] = seed.toChar()
        }
        keyTable = table
    }
    val out = CharArray(s.length)
    val input = s.toCharArray()
    // Each char is XORed with the table entry at its own index, so applying dY twice returns the
    // input, and input longer than 32767 chars runs past the table.
    for (i in 0 until s.length) {
        out[i] = (input[i].code xor table[i].code).toChar()
    }
    return String(out)
}

open class AccountWebViewActivity : ExternalLinkActivity() {
    override val uiScreen: AppView
        get() = AppView.accountSettings

    companion object : ArgsCompanionBase(dY("")) {
        private val urlExtraKey = dY("")

        fun decodeString(s: String) = dY(s)

        fun startActivity(activity: Activity, url: String) {
            activity.startActivity(buildIntent(activity, url))
        }

        private fun buildIntent(
            context: Context,
            url: String,
        ): Intent = when {
            // Empty URLs and URLs that are not http or https throw IllegalArgumentException before
            // any intent is built.
            StringUtils.isEmpty(url) -> {
                throw IllegalArgumentException(dY(""))
            }
            !URLUtil.isNetworkUrl(url) -> {
                throw IllegalArgumentException("${dY("")}$url${dY("")}")
            }
            else -> {
                Intent(context, AccountWebViewActivity::class.java).apply {
                    putExtra(urlExtraKey, url)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers the bridge under a fixed name, so script in the loaded page can call exit().
        binding.externalWebView.addJavascriptInterface(ResponseToastJSBridge(), dY(""))
    }

    inner class ResponseToastJSBridge {

        @JavascriptInterface
        fun exit() {
            // The isFinishing check stops a repeated exit() call from the page from finishing an
            // activity that is already closing.
            if (!isFinishing) {
                finish()
            }
        }
    }
}
