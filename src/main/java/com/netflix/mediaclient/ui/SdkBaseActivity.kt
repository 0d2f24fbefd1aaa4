/*
 * Base activity that watches internet connectivity over Wi-Fi or cellular, turns failed sign-in
 * statuses into error dialogs, and sends the user to an app store before re-checking auth. The
 * network callback registered in onCreate coalesces availability and loss events into one delayed
 * call to onNetworkChange on MainThread.handler. onDestroy unregisters the callback and drops any
 * pending task. goPlayStoreAndCheckAuth sets expectingCheckAuth, which is saved in the instance
 * state and read back in onCreate. onStart then calls doCheckAuth, which finishes the activity
 * only when the fetched auth result is valid.
 */
package com.netflix.mediaclient.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.util.AppConstants
import com.netflix.mediaclient.util.ConfigFlags
import com.netflix.mediaclient.util.MainThread
import com.netflix.mediaclient.util.StatusCodeFormatter
import com.netflix.mediaclient.util.StringDecoder
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import errors.ErrorStatuses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import access.AuthStatus

abstract class SdkBaseActivity : NetflixActivity() {

    /**
     * Used for its viewModelScope, so the auth coroutine is tied to the ViewModel and survives
     * configuration changes instead of being tied to this activity instance.
     */
    private lateinit var viewModel: VisibilityCounterViewModel

    /**
     * Assigned and registered in onCreate. onDestroy unregisters this same instance, so it must
     * not be replaced in between.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * One shared Runnable instance, so removeCallbacks can cancel a check that is already queued
     * before a new one is posted.
     */
    private val networkCheckTask = Runnable {
        checkNetworkChange()
    }

    /**
     * True while a return from the store is awaited. It is restored in onCreate, persisted in
     * onSaveInstanceState and consumed in onStart.
     */
    private var expectingCheckAuth = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(VisibilityCounterViewModel::class.java)
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Each event cancels the queued check and reschedules it 1000 ms later. If the network
            // becomes available at 0 ms and is lost at 400 ms, onNetworkChange runs once, at about
            // 1400 ms.
            override fun onAvailable(network: Network) {
                MainThread.handler.apply {
                    removeCallbacks(networkCheckTask)
                    postDelayed(networkCheckTask, 1000)
                }
            }

            override fun onLost(network: Network) {
                MainThread.handler.apply {
                    removeCallbacks(networkCheckTask)
                    postDelayed(networkCheckTask, 1000)
                }
            }
        }
        // With several transport types, the request matches a network on any one of them, provided
        // it has internet capability.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        val cm: ConnectivityManager = getSystemService(ConnectivityManager::class.java)
        cm.registerNetworkCallback(request, networkCallback)
        // Either source being true is enough. A missing bundle, missing extras or a missing key
        // each count as false.
        expectingCheckAuth = savedInstanceState?.getBoolean(NetflixFragment.ULA(""), false) == true
            || intent.extras?.getBoolean(NetflixFragment.ULA(""), false) == true
    }

    /**
     * A null status is treated as ErrorStatuses.DEFAULT. The network-error check runs first, so a
     * network code always gets the no-network dialog whatever the status is. CANCELLED and
     * DISMISSED return early with no dialog and no analytics event. Every other branch appends the
     * separator and the formatted error code to its message. The primary button defaults to OK
     * with a null action.
     */
    fun handleErrors(status: Status?) {
        val localStatus = status ?: ErrorStatuses.DEFAULT
        var titleStr: String
        var messageStr: String
        var primaryButtonText: String? = getString(R.string.label_ok)
        var primaryButtonAction: Runnable? = null
        var secondaryButtonText: String? = null
        var secondaryButtonAction: Runnable? = null

        val formattedStatusCode = StatusCodeFormatter.format(localStatus.getStatusCode())
        val separator = StringUtils.separator
        val isNetworkError = StatusCodeFormatter.isNetworkError(localStatus.getStatusCode())
        if (!isNetworkError) {
            if (localStatus == ErrorStatuses.CANCELLED) {
                return
            } else if (localStatus == ErrorStatuses.INCORRECT_PASSWORD) {
                titleStr = getString(R.string.error_incorrect_password_title)
                messageStr = getString(R.string.error_incorrect_password_message)
                messageStr = "$messageStr$separator" +
                    getString(
                        R.string.error_code,
                        formattedStatusCode
                    )
                // Incorrect password offers a reset button that opens the login help page. It also
                // offers a try-again button with no action, which only dismisses the dialog.
                primaryButtonText = getString(R.string.error_cta_reset_password)
                primaryButtonAction = Runnable { openLoginHelp(this@SdkBaseActivity) }
                secondaryButtonText = getString(R.string.error_cta_try_again)
            } else if (localStatus == ErrorStatuses.LOGIN_THROTTLED) {
                titleStr = getString(R.string.error_login_throttling_title)
                messageStr = getString(R.string.error_login_throttling_message)
                messageStr = "$messageStr$separator" +
                    getString(
                        R.string.error_code,
                        formattedStatusCode
                    )
            } else if (localStatus == ErrorStatuses.NOT_ELIGIBLE_GAMES) {
                titleStr = getString(R.string.error_not_eligible_games_title)
                messageStr = getString(R.string.error_not_eligible_games_message)
                messageStr = "$messageStr$separator" +
                    getString(
                        R.string.error_code,
                        formattedStatusCode
                    )
            } else if (localStatus == ErrorStatuses.DISMISSED) {
                return
            } else if (localStatus == ErrorStatuses.GAME_UPDATE) {
                titleStr = getString(R.string.error_game_update_title)
                messageStr = getString(R.string.error_game_update_message)
                messageStr = "$messageStr$separator" +
                    getString(
                        R.string.error_code,
                        formattedStatusCode
                    )
                // The update button goes to goPlayStoreAndCheckAuth, which arms the auth re-check
                // for the next onStart.
                primaryButtonText = getString(R.string.error_game_update_cta)
                primaryButtonAction = Runnable { onGameUpdateClicked(this@SdkBaseActivity) }
            } else {
                titleStr = getString(R.string.error_login_failure_unknown_title)
                messageStr = getString(R.string.error_login_failure_unknown_message)
                messageStr = "$messageStr$separator" +
                    getString(
                        R.string.error_code,
                        formattedStatusCode
                    )
            }
        } else {
            titleStr = getString(R.string.error_no_network_title)
            messageStr = getString(R.string.error_no_network_message)
            messageStr = "$messageStr$separator" +
                getString(
                    R.string.error_code,
                    formattedStatusCode
                )
        }
        // The status' own message, when present and not blank, replaces the default one
        val statusMessage: String? = if (localStatus.shouldDisplayMessage()) localStatus.message else null
        displayServiceAgentDialog(
            titleStr,
            if (!statusMessage.isNullOrBlank()) {
                "$statusMessage$separator" + getString(R.string.error_code, formattedStatusCode)
            } else {
                messageStr
            },
            primaryButtonText,
            primaryButtonAction,
            secondaryButtonText,
            secondaryButtonAction,
            false
        )

        // Reached for every status that showed a dialog. It records the numeric code value and its
        // name as a password-type sign-in failure.
        Logger.logEvent(
            SignedInFailedWithErrors(
                ErrorDetails(
                    localStatus.getStatusCode().value.toString(), localStatus.getStatusCode().name, true, null, null
                ), AuthType.password
            )
        )
    }

    /**
     * Fetches the auth result on Dispatchers.IO. Only a VALID result switches to the main thread
     * to clear the flag and finish. Any other result leaves the flag set, so the next onStart
     * tries again.
     */
    fun doCheckAuth() {
        val accessApi = NetflixGames.getInstance().getAccessApi()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val result = accessApi.authService.fetchAuthResult(NetflixFragment.ULA(""))
            if (result.state == AuthStatus.VALID) {
                withContext(Dispatchers.Main) {
                    expectingCheckAuth = false
                    finish()
                }
            }
        }
    }

    fun goPlayStoreAndCheckAuth() {
        val pkgName = packageName
        val app = AppConstants.APP
        // The first store candidate is only tried when StringDecoder.isLoggingEnabled() returns
        // true. Otherwise resolution starts with the second candidate.
        val goToApp: Boolean = if (StringDecoder.isLoggingEnabled()) {
            Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            true
        } else {
            false
        }
        // Pick the first store intent that resolves, falling back in order
        var intent: Intent? = null
        if (goToApp) {
            val appPl = Intent()
            appPl.setData(Uri.parse(NetflixFragment.ULA("") + pkgName))
            var resolvedInfo: ResolveInfo?
            try {
                // Any Throwable from resolveActivity is treated the same as "no activity
                // resolves", so the next candidate is tried.
                resolvedInfo = packageManager.resolveActivity(appPl, 0)
            } catch (t: Throwable) {
                resolvedInfo = null
            }
            if (resolvedInfo != null) {
                intent = appPl
                Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            }
        }
        // Reached when the first candidate was skipped or did not resolve. This candidate carries
        // an explicit action plus the package name in its URI.
        if (intent == null) {
            val clPl = Intent(NetflixFragment.ULA(""))
            clPl.setData(Uri.parse(NetflixFragment.ULA("") + pkgName))
            var resolvedInfo: ResolveInfo?
            try {
                resolvedInfo = packageManager.resolveActivity(clPl, 0)
            } catch (t: Throwable) {
                resolvedInfo = null
            }
            if (resolvedInfo != null) {
                Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
                intent = clPl
            } else {
                Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
                // Last fallback. If it does not resolve either, intent stays null and the app is
                // killed below.
                val clMarket = Intent()
                clMarket.setData(Uri.parse(NetflixFragment.ULA("") + pkgName))
                var marketInfo: ResolveInfo?
                try {
                    marketInfo = packageManager.resolveActivity(clMarket, 0)
                } catch (t: Throwable) {
                    marketInfo = null
                }
                if (marketInfo != null) {
                    intent = clMarket
                    Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
                }
            }
        }
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK launches the store in its own task rather than on top of this
            // activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.d(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            } finally {
                // Set in finally, so the re-check on the next onStart is armed even when
                // startActivity throws ActivityNotFoundException.
                expectingCheckAuth = true
            }
        } else {
            Log.d(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            // No store candidate resolved, so the user cannot update and the activity is closed
            // via killApp.
            killApp(NetflixFragment.ULA(""))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key onCreate reads, so the pending check survives process death
        // or recreation while the user is in the store.
        outState.putBoolean(NetflixFragment.ULA(""), expectingCheckAuth)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start while the flag is set, including the return from the store.
        // Each run launches a new fetch.
        if (expectingCheckAuth) {
            doCheckAuth()
        }
    }

    override fun onDestroy() {
        val cm: ConnectivityManager = getSystemService(ConnectivityManager::class.java)
        // Unregistering before super.onDestroy avoids leaking the callback. Removing the task
        // keeps onNetworkChange from firing after destruction.
        cm.unregisterNetworkCallback(networkCallback)
        MainThread.handler.removeCallbacks(networkCheckTask)
        super.onDestroy()
    }

    fun isExpectingCheckAuthOnStart(): Boolean {
        return expectingCheckAuth
    }

    /**
     * No-op hook for subclasses. It is invoked from the debounced task posted on
     * MainThread.handler.
     */
    open fun onNetworkChange() {
    }

    private fun checkNetworkChange() {
        onNetworkChange()
    }

    /**
     * Finishes first, then clears config flags 200 ms later through clearAppCache. The posted
     * Runnable keeps a reference to this activity until it runs.
     */
    fun killApp(reason: String) {
        Log.d(NetflixFragment.ULA(""), NetflixFragment.ULA("") + reason)
        finish()
        MainThread.handler.postDelayed(Runnable { clearAppCache(this@SdkBaseActivity) }, 200)
    }

    companion object {

        const val PARAM_DO_CHECK_AUTH_ON_START = ""

        const val TAG = ""


        fun openLoginHelp(activity: SdkBaseActivity) {

            val intent = Intent(
                NetflixFragment.ULA(""), LoginDialogFragment.LOGIN_HELP_URL
            )
            // The intent is started only if some activity resolves it, so a missing handler
            // silently does nothing instead of throwing.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        }

        private fun onGameUpdateClicked(activity: SdkBaseActivity) {
            activity.goPlayStoreAndCheckAuth()
        }

        /**
         * Clears ConfigFlags for the whole application, not just this activity.
         */
        fun clearAppCache(activity: SdkBaseActivity) {
            Log.d(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            ConfigFlags.clear(activity.application)
        }

    }
}
