/*
 * Shows a web page in a WebView placed inside a view flipper, under a toolbar whose navigation
 * button closes the screen. Callers use the companion's startActivity, which checks the URL and
 * packs it into an intent with a bundle of launch values and an AppView ordinal. onStart loads the
 * intent's URL once and finishes the activity if no usable URL exists. onNewIntent swaps in a new
 * page. ExternalWebViewClient feeds page results back through setWebViewVisibility and
 * endRenderNavigationLevelSession, and adds the launch values to links that stay on the start
 * page's host.
 */
package com.netflix.mediaclient.ui.web_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings

import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.widget.SafeViewFlipper
import com.netflix.mediaclient.util.LaunchIntentHelper
import com.netflix.mediaclient.util.NetworkUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.WebSettingsUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ExternalWebBinding
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

import identity.AppIdentity

import reporting.ErrorReporter

open class ExternalLinkActivity : SdkBaseActivity() {
    /**
     * Assigned only in onCreate, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExternalWebBinding
    /**
     * Stays null until loadUrl runs; onStart treats a non-null value as "a page is already
     * loaded".
     */
    private var webViewClient: ExternalWebViewClient? = null
    /**
     * Must stay in step with the flipper, since each change of this flag is paired with exactly
     * one showNext call.
     */
    private var webViewVisible: Boolean = false
    private val activityName = NetflixActivityStateManager.NetflixActivityName.ExternalLinkActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.external_web, null, false)
        // Tracks the id of the child being looked up, so a missing one can be reported.
        var missingId = R.id.centered_logo
        // Each required child is checked in turn, and missingId is advanced before each lookup;
        // when any lookup returns null, control falls to the throw with the id of the first child
        // that was absent.
        if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
            val rootLayout = view as LinearLayout
            missingId = R.id.externalWebView
            val webView = ViewBindings.findChildViewById<WebView>(view, missingId)
            if (webView != null) {
                missingId = R.id.flipper
                val flipper = ViewBindings.findChildViewById<SafeViewFlipper>(view, missingId)
                if (flipper != null) {
                    missingId = R.id.web_toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, missingId)
                    if (toolbar != null) {
                        binding = ExternalWebBinding(rootLayout, webView, flipper, toolbar)

                        setContentView(binding.root)

                        // Calls the superclass directly, so the toolbar button leaves the screen
                        // even when the WebView has pages to go back to.
                        binding.webToolbar.setNavigationOnClickListener { super.onBackPressed() }
                        return
                    }
                }
            }
        }
        // Example: if only the toolbar is missing, missingId is R.id.web_toolbar and its full
        // resource name ends the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(AccountWebViewActivity.decodeString("") + resourceName)
    }

    override val netflixActivityName get() = activityName

    /**
     * The int extra is used as an index into AppView.values(); a missing extra (-1) or an
     * out-of-range value falls back to AppView.webView.
     */
    override val uiScreen get() =
        AppView.values().getOrElse(intent.getIntExtra(AccountWebViewActivity.decodeString(""), -1)) { AppView.webView }

    /**
     * The order of steps matters: the client is stored before loading so onStart sees it, and
     * history clearing is armed before the first page finishes.
     */
    fun loadUrl(url: String) {
        WebSettingsUtils.configure(binding.externalWebView.settings)

        binding.externalWebView.webChromeClient = ExternalWebChromeClient()
        val client = ExternalWebViewClient()
        webViewClient = client

        binding.externalWebView.webViewClient = client
        client.clearHistory()
        // Uses the companion's requestFocusOnTouch, which never consumes the event.
        binding.externalWebView.setOnTouchListener(::requestFocusOnTouch)

        Log.debug(AccountWebViewActivity.decodeString(""), "${AccountWebViewActivity.decodeString("")}$url")
        binding.externalWebView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Asking for a step of -1 is the same as asking whether one back step exists; with no
        // history, the activity handles back normally.
        if (binding.externalWebView.canGoBackOrForward(BACK_ONE)) {
            binding.externalWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * super.onNewIntent does not replace the intent property, so code reading intent, such as
     * shouldOverrideUrlLoading, still sees the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.info(AccountWebViewActivity.decodeString(""), AccountWebViewActivity.decodeString(""))
        if (intent == null) {
            Log.info(AccountWebViewActivity.decodeString(""), AccountWebViewActivity.decodeString(""))
            return
        }
        val urlToLoad = intent.getStringExtra(AccountWebViewActivity.decodeString(""))
        // If we have a valid URL to navigate to, trigger a new navigation in the web view.
        urlToLoad?.let {
            // isNetworkUrl accepts only http and https URLs; anything else is logged and the
            // current page stays.
            if (!URLUtil.isNetworkUrl(urlToLoad)) {
                Log.warn(
                    AccountWebViewActivity.decodeString(""),
                    "${AccountWebViewActivity.decodeString("")}$urlToLoad${AccountWebViewActivity.decodeString("")}"
                )
            } else {
                // Hide the web view and clear the history of the current view.
                setWebViewVisibility(false)
                // The flipper stays on its other child until onPageFinished flips it back, and the
                // history from before the new URL is dropped once that page arrives.
                webViewClient?.clearHistory()
                binding.externalWebView.loadUrl(urlToLoad)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Coming back to a page already loaded keeps where the user went.
        if (webViewClient != null) return
        // If this Activity was started because we want to open a URL, do that.
        if (intent != null) {
            // With no string extra, onStart returns without finishing, so the screen stays open
            // and empty.
            val urlExtra = intent.getStringExtra(AccountWebViewActivity.decodeString("")) ?: return
            if (!URLUtil.isNetworkUrl(urlExtra)) {
                Log.warn(
                    AccountWebViewActivity.decodeString(""),
                    "${AccountWebViewActivity.decodeString("")}$urlExtra${AccountWebViewActivity.decodeString("")}"
                )
            } else {
                loadUrl(urlExtra)
                return
            }
        } else {
            Log.info(AccountWebViewActivity.decodeString(""), AccountWebViewActivity.decodeString(""))
        }
        // Reached when the URL is not a network URL or the intent is null.
        finish()
    }

    /**
     * Requesting the state already shown does nothing, so repeated onPageFinished calls do not
     * flip the view back.
     */
    fun setWebViewVisibility(visibility: Boolean) {
        if (visibility != webViewVisible) {
            // Logs the value from before the toggle.
            Log.verbose(AccountWebViewActivity.decodeString(""), "${AccountWebViewActivity.decodeString("")}$webViewVisible")
            binding.flipper.showNext()
            webViewVisible = !webViewVisible
        }
    }

    inner class ExternalWebViewClient : WebViewClient() {
        /**
         * Set by clearHistory and consumed by onPageFinished once a different original URL
         * finishes loading.
         */
        private var historyPending: Boolean = false
        private var lastOriginalUrl: String? = null

        fun addParametersToUrl(url: String, gameInfoBundleParams: Bundle): String {
            val uri = Uri.parse(url).buildUpon()
            for (key in gameInfoBundleParams.keySet()) {
                uri.appendQueryParameter(key, gameInfoBundleParams.getString(key))
            }
            return uri.build().toString()
        }

        fun clearHistory() {
            historyPending = true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Failures of subresources, and any failure while the device is offline, are ignored;
            // only a main-frame failure is logged, reported and ends the render session as
            // FAILURE.
            if (!request.isForMainFrame || !NetworkUtils.isNetworkAvailable(this@ExternalLinkActivity)) {
                return
            }
            val msg = "${AccountWebViewActivity.decodeString("")}${request.url}" +
                "${AccountWebViewActivity.decodeString("")}${error.errorCode}" +
                "${AccountWebViewActivity.decodeString("")}${error.description}"
            Log.error(
                AccountWebViewActivity.decodeString(""),
                AccountWebViewActivity.decodeString(""),
                msg
            )
            ErrorReporter.report(Throwable(msg))
            this@ExternalLinkActivity.endRenderNavigationLevelSession(RenderCompletionReason.FAILURE)
        }

        @Deprecated("Use [onReceivedError(WebView, WebResourceRequest, WebResourceError)] instead.")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (!NetworkUtils.isNetworkAvailable(this@ExternalLinkActivity)) {
                return
            }
            ErrorReporter.report(
                Throwable(
                    "${AccountWebViewActivity.decodeString("")}$failingUrl" +
                        "${AccountWebViewActivity.decodeString("")}$errorCode" +
                        "${AccountWebViewActivity.decodeString("")}$description"
                )
            )
            this@ExternalLinkActivity.endRenderNavigationLevelSession(RenderCompletionReason.FAILURE)
        }

        override fun onLoadResource(view: WebView, url: String) = super.onLoadResource(view, url)

        /**
         * History is cleared only when the finished page's original URL differs from the last one
         * seen. For example, if lastOriginalUrl is A and B was requested, a late finish for A
         * leaves the pending flag set, while the finish for B clears the history.
         */
        override fun onPageFinished(view: WebView, url: String) {
            val originalUrl = view.originalUrl
            if (historyPending && !StringUtils.safeEquals(lastOriginalUrl, originalUrl)) {
                // We were loading a new URL and have now arrived at the page we requested.
                // Clear the history.
                view.clearHistory()
                historyPending = false
            }
            lastOriginalUrl = originalUrl
            // Every finished page shows the WebView and ends the render session as SUCCESS,
            // whether or not an error was reported earlier.
            this@ExternalLinkActivity.setWebViewVisibility(true)
            this@ExternalLinkActivity.endRenderNavigationLevelSession(RenderCompletionReason.SUCCESS)
            super.onPageFinished(view, url)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Runs for any request that gets an HTTP error status, not only the main frame.
            this@ExternalLinkActivity.endRenderNavigationLevelSession(RenderCompletionReason.FAILURE)
            Log.debug(
                AccountWebViewActivity.decodeString(""),
                "${AccountWebViewActivity.decodeString("")}${errorResponse.statusCode}"
            )
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val params = this@ExternalLinkActivity.intent.getBundleExtra(AccountWebViewActivity.decodeString(""))
            return try {
                // The game's details go only to the host of the page that this activity was opened for.
                val startUrl = this@ExternalLinkActivity.intent.getStringExtra(AccountWebViewActivity.decodeString(""))
                if (params != null && request != null && request.url.host == Uri.parse(startUrl).host) {
                    view?.loadUrl(addParametersToUrl(request.url.toString(), params))
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                Log.warn(AccountWebViewActivity.decodeString(""), AccountWebViewActivity.decodeString(""))
                false
            }
        }
    }

    inner class ExternalWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            Log.verbose(
                AccountWebViewActivity.decodeString(""),
                consoleMessage.message() + AccountWebViewActivity.decodeString("") + consoleMessage.lineNumber() +
                    AccountWebViewActivity.decodeString("") + consoleMessage.sourceId()
            )
            // Returning true marks the message as handled, so the WebView does not log it again by
            // default.
            return true
        }
    }

    companion object {
        private const val BACK_ONE = -1

        /**
         * Create a new [ExternalLinkActivity] for a given [url] and launch it on top of the current activity.
         */
        fun startActivity(activity: Activity, url: String, playerId: String? = null, appView: AppView) {
            // Throws IllegalArgumentException from createIntent before anything is launched if the
            // URL is empty or not http(s).
            activity.startActivity(createIntent(activity, url, playerId, appView))
        }

        /**
         * Create the intent for opening a URL in a separate activity.
         */
        private fun createIntent(context: Context, url: String, playerId: String?, appView: AppView): Intent {
            require(!StringUtils.isEmpty(url)) { AccountWebViewActivity.decodeString("") }

            // Make sure this is a valid url and if not throw an exception.
            require(URLUtil.isNetworkUrl(url)) {
                "${AccountWebViewActivity.decodeString("")}$url${AccountWebViewActivity.decodeString("")}"
            }

            // The activity navigates to a given URL so we have to provide it.
            val intent = Intent(context, ExternalLinkActivity::class.java)
            // The intent carries three extras: the URL, the launch bundle and the AppView ordinal
            // that uiScreen reads back.
            intent.putExtra(AccountWebViewActivity.decodeString(""), url)
            intent.putExtra(AccountWebViewActivity.decodeString(""), createLaunchBundle(context, playerId))
            intent.putExtra(AccountWebViewActivity.decodeString(""), appView.ordinal)
            return intent
        }

        /**
         * Every value is stored as a String, which lets addParametersToUrl read each one with
         * getString. The player id is added only when it is non-null.
         */
        private fun createLaunchBundle(context: Context, playerId: String?): Bundle {
            val bundle = Bundle()
            playerId?.let {
                bundle.putString(AccountWebViewActivity.decodeString(""), playerId)
            }
            bundle.putString(AccountWebViewActivity.decodeString(""), AccountWebViewActivity.decodeString(""))
            // Package name, app id, context info
            val applicationContext = context.applicationContext
            val appPackageName = applicationContext.packageName
            bundle.putString(AccountWebViewActivity.decodeString(""), appPackageName)
            val appId = AppIdentity.getAppId()
            bundle.putString(AccountWebViewActivity.decodeString(""), appId)
            val contextInfo = LaunchIntentHelper.getContextInfo(context)
            bundle.putString(AccountWebViewActivity.decodeString(""), contextInfo)
            bundle.putString(AccountWebViewActivity.decodeString(""), AccountWebViewActivity.decodeString(""))
            // Stored as text, for example 33 becomes "33", so it can be appended like the other
            // values.
            val androidVersion = Build.VERSION.SDK_INT
            bundle.putString(AccountWebViewActivity.decodeString(""), androidVersion.toString())
            return bundle
        }

        /**
         * Focus is requested only on down and up events, not moves. Returning false lets the
         * WebView still handle the touch.
         */
        private fun requestFocusOnTouch(view: View, motionEvent: MotionEvent): Boolean {
            val action = motionEvent.action
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                // Request focus for the touched view on down/up events only.
                if (!view.hasFocus()) {
                    view.requestFocus()
                }
            }
            return false
        }
    }
}
