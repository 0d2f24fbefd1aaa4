/*
 * A base activity that applies the user's locale to its configuration and hands off to a launch
 * intent when no platform is available. It also shows at most one tracked dialog at a time. Its
 * lifecycle callbacks report to NetflixActivityStateManager and keep ActivityCallbackRegistry in
 * step: onCreate adds a per-activity map, and onDestroy removes it along with every callback it
 * holds. Each displayServiceAgentDialog overload ends in displayDialog, which replaces
 * currentDialog under dialogLock. onCreate also opens a render navigation-level session, first
 * cancelling one that is still open.
 */
package com.netflix.mediaclient.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import callbacks.ActivityCallbackRegistry
import com.google.android.play.core.splitcompat.SplitCompat
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.action.RenderNavigationLevel
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.error.AlertDialogDescriptor
import com.netflix.mediaclient.service.user.UserLocaleAccessor
import com.netflix.mediaclient.ui.widget.AlertDialogFactory
import com.netflix.mediaclient.ui.widget.UpdateDialog
import com.netflix.mediaclient.util.DialogViewHelper
import com.netflix.mediaclient.util.LaunchIntentHelper
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import localization.ConfigurationLocaleHelper
import rendering.RenderSessionTracker
import java.util.Locale

abstract class NetflixActivity : AppCompatActivity() {

    /**
     * Holds the open RenderNavigationLevel session; both startRenderNavigationLevelSession and
     * endRenderNavigationLevelSession act on this tracker.
     */
    @JvmField
    val renderSession = RenderSessionTracker()

    /**
     * Set only in onCreate, after the platform check passes, so it stays null when onCreate hands
     * off and finishes; it is passed to AlertDialogFactory.createDialog.
     */
    @JvmField
    var mainHandler: Handler? = null

    @JvmField
    val dialogLock = Any()
    /**
     * The dialog most recently shown by displayDialog; the next displayDialog call dismisses it,
     * and onDestroy dismisses and clears it.
     */
    @JvmField
    var currentDialog: UpdateDialog? = null

    abstract val netflixActivityName: NetflixActivityStateManager.NetflixActivityName

    abstract val uiScreen: AppView
    open val origination: AppView?
        get() = null

    override fun applyOverrideConfiguration(newConfig: Configuration) {
        // With no platform set, the locale is null and the configuration goes through
        // ConfigurationLocaleHelper without a user locale.
        val userLocale: Locale? = if (NetflixPlatformProvider.netflixPlatform != null) {
            UserLocaleAccessor.getInstance(baseContext)
                .getUserLocale().locale
        } else {
            Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            null
        }
        val configuration = ConfigurationLocaleHelper.applyLocale(newConfig, userLocale)
        Log.debug(NetflixFragment.ULA(""), "${NetflixFragment.ULA("")}$configuration")
        super.applyOverrideConfiguration(configuration)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // This will apply the same configuration specified in applyOverrideConfiguration().
        val configuration = Configuration()
        val userLocale: Locale? = if (NetflixPlatformProvider.netflixPlatform != null) {
            UserLocaleAccessor.getInstance(newBase).getUserLocale().locale
        } else {
            Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            null
        }
        ConfigurationLocaleHelper.applyLocale(configuration, userLocale).also {
            // This call goes through the override above, which looks up the locale again from
            // baseContext and applies it a second time before AppCompatActivity receives it.
            applyOverrideConfiguration(it)
        }
        try {
            SplitCompat.install(applicationContext)
        } catch (e: Throwable) {
            // A failed split install is ignored.
        }
    }


    fun displayServiceAgentDialog(
        message: String?,
        posButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        // Fills in the generic login-failure title, and the next overload adds the OK label as the
        // only button.
        displayServiceAgentDialog(
            getString(R.string.error_login_failure_unknown_title),
            message,
            posButtonHandler,
            cancellable
        )
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // super.onCreate has already run, but without a platform nothing else is set up: no
        // handler, registry entry or render session is created. The finish() override also reports
        // this early exit to the state manager.
        if (NetflixPlatformProvider.netflixPlatform == null) {
            Log.info(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
            val intent = LaunchIntentHelper.getLaunchIntent(this@NetflixActivity)
            if (intent != null) {
                Log.debug(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
                startActivity(intent)
            }
            finish()
            return
        }
        mainHandler = Handler(Looper.getMainLooper())
        // The null check keeps any map already registered for this activity instead of replacing
        // it with an empty one.
        if (ActivityCallbackRegistry.callbacksByActivity[this] == null) {
            ActivityCallbackRegistry.callbacksByActivity[this] = HashMap()
        }
        NetflixActivityStateManager.onNetflixActivityCreate(this)
        startRenderNavigationLevelSession()
    }

    public override fun onStart() {
        super.onStart()
        NetflixActivityStateManager.onNetflixActivityStart(this)
    }

    public override fun onStop() {
        super.onStop()
        NetflixActivityStateManager.onNetflixActivityStop(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The activity's map is removed, and then each of its keys is removed from the global
        // callbacks collection, so no callback registered for this activity remains there
        // afterwards.
        ActivityCallbackRegistry.callbacksByActivity.remove(this)?.also { activityCallbacks ->
            for (callback in activityCallbacks.keys) {
                ActivityCallbackRegistry.callbacks.remove(callback)
            }
        }
        currentDialog?.also { dialog ->
            dialog.dismiss()
            currentDialog = null
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including the early finish in onCreate when no platform is
        // available.
        NetflixActivityStateManager.onNetflixActivityExplicitFinish(netflixActivityName)
    }

     fun displayDialog(builder: UpdateDialog.Builder?): Dialog? {
        // Returns null without building anything when the builder is null or the activity is
        // finishing or destroyed; otherwise it returns the dialog it showed.
        if (builder == null || isFinishing || isDestroyed) {
            return null
        }
        synchronized(dialogLock) {
            val dialog = builder.create()
            // Close the existing dialog if it exists
            currentDialog?.also { existingDialog ->
                existingDialog.dismiss()
            }
            // Show the dialog while it is not focusable, copy the activity's system UI visibility onto it,
            // then make it focusable again.
            dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            dialog.show()
            val decorView = dialog.window?.decorView
            if (decorView is ViewGroup) {
                DialogViewHelper.applyImmersiveFlags(decorView)
            }
            dialog.window!!.decorView.systemUiVisibility = window.decorView.systemUiVisibility
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // Keep a reference to the current dialog
            currentDialog = dialog
            // The return happens inside the synchronized block, so assigning currentDialog and
            // returning it are not interleaved with another caller.
            return dialog
        }
    }

     fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        posButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        displayServiceAgentDialog(
            title,
            message,
            getString(R.string.label_ok),
            posButtonHandler,
            cancellable
        )
    }

     fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        cta1: String?,
        posButtonHandler: Runnable?,
        cta2: String?,
        negButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        if (isFinishing || isDestroyed) {
            return
        }

        // A two-button descriptor is built only when cta2 is non-null; otherwise negButtonHandler
        // is ignored. For example, the five-argument overload passes null for cta2, so its dialogs
        // always have one button.
        val descriptor: AlertDialogDescriptor = if (cta2 != null) {
            AlertDialogFactory.TwoButtonAlertDialogDescriptor(
                title,
                message,
                cta1,
                posButtonHandler,
                cta2,
                negButtonHandler)
        } else {
            AlertDialogDescriptor(
                title,
                message,
                cta1,
                posButtonHandler
            )
        }

        val builder = AlertDialogFactory.createDialog(
            this@NetflixActivity,
            mainHandler, descriptor)
        // The cancellable flag goes onto the builder before displayDialog creates the dialog from
        // it.
        builder.setCancelable(cancellable)
        displayDialog(builder)
    }

     fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        cta: String?,
        posButtonHandler: Runnable?,
        cancellable: Boolean
    ) = displayServiceAgentDialog(
        title,
        message,
        cta,
        posButtonHandler,
        null,
        null,
        cancellable)

    open fun startRenderNavigationLevelSession() {
        val tracker = renderSession
        // End a session that is still open before starting a new one
        if (tracker.renderNavigationLevel != null ||
            Logger.existExclusiveSession(NetflixFragment.ULA(""))
        ) {
            Log.info(RenderSessionTracker.logTag, NetflixFragment.ULA(""))
            tracker.endSession(RenderCompletionReason.Canceled)
        }
        // A new level with every field null and the flag false is stored on the tracker, where the
        // check above reads it on the next call, and then it is handed to Logger.
        val level = RenderNavigationLevel(null, null, null, null, null, false, null)
        tracker.renderNavigationLevel = level
        Logger.startSession(level)
    }

    open fun endRenderNavigationLevelSession(
        reason: RenderCompletionReason
    ) {
        // Delegates to the tracker with the caller's reason.
        renderSession.endSession(reason)
    }

    companion object
}
