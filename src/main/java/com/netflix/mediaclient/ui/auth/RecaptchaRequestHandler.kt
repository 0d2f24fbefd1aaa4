/*
 * Runs one reCAPTCHA attempt for RecaptchaManager: execute checks Play services and asks UserAgent
 * for the login configuration, then handleLoginConfig initializes the reCAPTCHA client with the
 * configured site key and executes an action. A TimeoutRunnable posted on the main-thread handler
 * runs alongside the client calls. Whichever of finishWithStatus or handleRecaptchaResult runs
 * first takes pendingCaller and clears it, so the callback gets at most one response, always
 * posted to the main thread. As a lifecycle observer, the handler closes the reCAPTCHA handle when
 * the activity is destroyed.
 */
package com.netflix.mediaclient.ui.auth

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.MainThread as MainThreadHandler
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import errors.ErrorStatuses

/**
 * Performs the handling of a recaptcha request. Used by the parent RecaptchaManager class.
 */
class RecaptchaRequestHandler(val activity: ComponentActivity,
                              var caller: RecaptchaManager.RecaptchaResponseCallback): LifecycleObserver {

    /* callback still waiting for a response; cleared once a response has been handed over */
    private var pendingCaller: RecaptchaManager.RecaptchaResponseCallback? = caller

    /**
     * Set only after init succeeds, so onDestroy has something to close.
     */
    private var recaptchaHandle: RecaptchaHandle? = null
    /**
     * Kept so that both completion paths can cancel the pending timeout.
     */
    private var timeoutRunnable: TimeoutRunnable? = null

    init {
        // Registering in the constructor means onDestroy is observed even when execute stops at an
        // early check.
        activity.lifecycle.addObserver(this)
    }

    fun execute() {

        val status = canDoRecaptcha(activity)
        Log.d(logTag, "${RecaptchaManager.decodeString("")}$status")
        // Any negative status ends the attempt before the configuration is fetched; a response
        // time of -1 marks that no reCAPTCHA call was timed.
        if (status.value < 0) {
            finishWithStatus(NetflixStatus(status), -1)
            return
        }

        val platform = NetflixPlatformProvider.netflixPlatform
        // A missing platform or service locator leaves userAgent null, which is reported below.
        val userAgent = if (platform != null) {
            platform.serviceLocator?.findAgent(UserAgent::class.java)
        } else null
        if (userAgent == null) {
            finishWithStatus(NetflixStatus(StatusCode.USER_AGENT_UNAVAILABLE), -1)
            return
        }
        // The config lookup ends either in finishWithStatus or in handleLoginConfig.
        userAgent.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigFail(res: Status) {
                finishWithStatus(res, -1)
            }

            override fun onLoginConfigSuccess(response: NgpLoginConfigurationQuery.Data) {
                handleLoginConfig(response)
            }
        })
    }

    private fun handleLoginConfig(data: NgpLoginConfigurationQuery.Data) {

        // The configuration arrives asynchronously, so the activity can have finished in the
        // meantime, and the reCAPTCHA client is created from it.
        if (activity.isFinishing || activity.isDestroyed) {
            finishWithStatus(NetflixStatus(StatusCode.ACTIVITY_UNAVAILABLE), -1)
            return
        }
        val recaptchaConfig = data.ngpLoginConfiguration?.recaptcha
        val siteKey = recaptchaConfig?.siteKey
        // start is taken before init, so the reported response time covers both init and execute.
        val start = System.currentTimeMillis()
        // The configured timeout is clamped to 1000..3000 ms: for example, 500 becomes 1000, 5000
        // becomes 3000, and a missing value becomes 3000.
        val timeout = recaptchaConfig?.timeout?.run {
            when {
                this < MIN_RECAPTCHA_V3_TIMEOUT -> MIN_RECAPTCHA_V3_TIMEOUT
                this > MAX_RECAPTCHA_V3_TIMEOUT -> MAX_RECAPTCHA_V3_TIMEOUT
                else -> this
            }
        } ?: MAX_RECAPTCHA_V3_TIMEOUT
        if (siteKey == null) {
            finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_SITE_KEY_MISSING), -1)
            return
        } else TimeoutRunnable(timeout).apply {
            timeoutRunnable = this
            MainThreadHandler.handler.postDelayed(this, timeout.toLong())
        }

        Log.d(logTag, "${RecaptchaManager.decodeString("")}$siteKey")
        // Init and execute run in sequence because execute needs the handle produced by init.
        Recaptcha.getClient(activity).init(siteKey)
                .addOnSuccessListener { handle ->
                    recaptchaHandle = handle
                    Log.d(logTag, RecaptchaManager.decodeString(""))
                    Recaptcha.getClient(activity).execute(handle, RecaptchaAction(RecaptchaManager.decodeString("")))
                            .addOnSuccessListener { data ->
                                Log.d(logTag, RecaptchaManager.decodeString(""))
                                handleRecaptchaResult(start, data)
                            }.addOnFailureListener {
                                // An error occurred when interacting with the reCAPTCHA library.
                                finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_EXECUTE_FAILED), (System.currentTimeMillis() - start).toInt())
                            }
                }
                .addOnFailureListener {
                    // Initialization failed
                    finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_INIT_FAILED), -1)
                }
    }

    /**
     * Closes the client handle when the activity is destroyed; if init never succeeded there is
     * nothing to close.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d(logTag, "${RecaptchaManager.decodeString("")}$recaptchaHandle")
        recaptchaHandle?.run {
            Recaptcha.getClient(activity).close(this)
        }
    }

    /**
     * Builds a failure response whose error field is the numeric status code as text, logs an
     * ErrorOccurred identity event, then hands the response to the pending caller.
     */
    private fun finishWithStatus(status: Status, responseTime: Int) {
        timeoutRunnable?.run { MainThreadHandler.handler.removeCallbacks(this) }
        val response = RecaptchaManager.RecaptchaResponse(null, status.getStatusCode().value.toString(), responseTime, status)
        Log.d(logTag, "${RecaptchaManager.decodeString("")}$pendingCaller $response")
        Logger.logEvent(ErrorOccurred(null, ErrorType.identity,
                ErrorDetails(status.getStatusCode().value.toString(), status.getStatusCode().name, null, null, null),
                NetflixPlatformProvider.gamePlaySessionId))
        // Clearing pendingCaller before posting means any later completion, such as a timeout
        // after a failure, posts a call with no callback to reach.
        val ref = pendingCaller
        pendingCaller = null
        MainThreadHandler.handler.post { ref?.onRecaptchaResponse(response) }
    }
    private fun handleRecaptchaResult(start: Long, data: RecaptchaResultData) {
        timeoutRunnable?.run { MainThreadHandler.handler.removeCallbacks(this) }
        // Elapsed time since start, for example start 1000 and now 2350 give 1350 ms.
        val responseTime = (System.currentTimeMillis() - start).toInt()
        val response = RecaptchaManager.RecaptchaResponse(data.tokenResult, null, responseTime, ErrorStatuses.SUCCESS)
        Log.d(logTag, "${RecaptchaManager.decodeString("")}$pendingCaller $response")
        val ref = pendingCaller
        pendingCaller = null
        MainThreadHandler.handler.post { ref?.onRecaptchaResponse(response) }
    }

    /**
     * Reports a timeout with the clamped timeout value as the response time, rather than a
     * measured elapsed time.
     */
    inner class TimeoutRunnable(val timeout: Int): Runnable {
        override fun run() {
            finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_TIMEOUT), timeout)
        }
    }

    companion object {
        private val logTag                      = RecaptchaManager.decodeString("")
        private val playServicesPackageName     = RecaptchaManager.decodeString("")
        private val versionLogPrefix            = RecaptchaManager.decodeString("")
        private val versionLogSuffix            = RecaptchaManager.decodeString("")

        /**
         * Returns the first problem found, in this order: activity gone, Play services package
         * missing or older than MIN_RECAPTCHA_V3_VERSION, then the GoogleApiAvailability state; OK
         * is returned only when every check passes.
         */
        fun canDoRecaptcha(activity: Activity): StatusCode {

            if (activity.isFinishing || activity.isDestroyed) {
                return StatusCode.ACTIVITY_UNAVAILABLE
            }

            try {
                val packageInfo: PackageInfo? = activity.packageManager?.getPackageInfo(playServicesPackageName, 0)
                if (packageInfo == null) return StatusCode.PLAY_SERVICES_NOT_INSTALLED
                else Log.d(logTag, "$versionLogPrefix${PackageInfoCompat.getLongVersionCode(packageInfo)}$versionLogSuffix")
                // The long version code is compared against the constant widened to Long.
                if (PackageInfoCompat.getLongVersionCode(packageInfo) < MIN_RECAPTCHA_V3_VERSION.toLong()) return StatusCode.PLAY_SERVICES_VERSION_TOO_OLD

            } catch (e: PackageManager.NameNotFoundException) {
                return StatusCode.PLAY_SERVICES_NOT_INSTALLED
            }

            val availability = GoogleApiAvailability.getInstance()
            val googlePlayStatus = availability.isGooglePlayServicesAvailable(activity)
            // Only SUCCESS maps to OK and SERVICE_UPDATING gets its own code; every other
            // availability result becomes PLAY_SERVICES_UNAVAILABLE.
            return when (googlePlayStatus) {
                ConnectionResult.SUCCESS -> StatusCode.OK
                ConnectionResult.SERVICE_UPDATING -> StatusCode.PLAY_SERVICES_UPDATING
                else -> StatusCode.PLAY_SERVICES_UNAVAILABLE
            }
        }

        /**
         * Bounds, in milliseconds, used to clamp the configured timeout in handleLoginConfig.
         */
        private const val MIN_RECAPTCHA_V3_TIMEOUT = 1000
        private const val MAX_RECAPTCHA_V3_TIMEOUT = 3000
        const val MIN_RECAPTCHA_V3_VERSION = 20200525
    }
}
