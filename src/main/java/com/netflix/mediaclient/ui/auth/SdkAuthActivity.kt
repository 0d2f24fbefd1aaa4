/*
 * Runs the SDK sign-in screen. When it is launched with a profile gate reason, it forwards to the
 * profiles gate and finishes. Otherwise it builds an SdkAuthViewModel, asks it to check auth
 * status and reacts to the events on navigateTo: navigation shows the welcome dialog after a
 * device check, shows or resets the login dialog, or opens the profiles gate or privacy page.
 * Errors either reshow the login dialog or finish, and Close finishes.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel.AuthFlow
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.util.ConfigFlags
import com.netflix.nfgsdk.R
import component.SdkComponent
import componentimpl.SdkComponentImpl
import errors.ErrorStatuses
import platform.PlatformContextHolder
import uilogging.logViewDismissed
import uilogging.logViewShown

/**
 * Hosts the welcome and login dialogs of the sign-in flow and routes to the profiles gate.
 */
internal class SdkAuthActivity : SdkBaseActivity() {

    /**
     * Assigned in onCreate only after the profile gate check, so it stays uninitialized when that
     * check ends the activity early.
     */
    private lateinit var viewModel: SdkAuthViewModel

    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.SdkAuthActivity

    override val uiScreen: AppView get() {
        return AppView.nmLanding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log(RecaptchaManager.ndq(""))

        // valueOf throws IllegalArgumentException if the extra names no ProfileGateReason
        // constant; an absent extra gives null and skips the gate.
        val profileGateReason = intent.getStringExtra(RecaptchaManager.ndq(""))?.let {
            ProfileGateReason.valueOf(it)
        }
        // With a reason present, the activity hands off to the profiles gate and returns before
        // ConfigFlags or the view model are touched.
        profileGateReason?.let {
            ProfilesGateActivity.startProfilesGatesActivity(this, it)
            finish()
            return
        }

        // Runs before any event can reach checkDeviceRequirements, which reads
        // ConfigFlags.deviceModel and deviceMemory.
        ConfigFlags.setup(this)

        viewModel = ViewModelProvider(this, SdkAuthViewModelFactory(this))
            .get(SdkAuthViewModel::class.java)

        viewModel.checkAuthStatus()

        // Setup observer for navigation events from within the view model
        viewModel.navigateTo.observe(
            this,
            object : Observer<SdkAuthViewModel.Event> {

                private val logPrefix = RecaptchaManager.ndq("")
                private val eventParamName = RecaptchaManager.ndq("")
                private val closeLogMessage = RecaptchaManager.ndq("")

                // Dispatches on the event kind: NavigateTo picks a screen by destination,
                // ShowError chooses between app update, login retry and finishing, and Close
                // finishes.
                override fun onChanged(event: SdkAuthViewModel.Event) {
                    log(logPrefix + event)
                    when (event) {
                        is SdkAuthViewModel.Event.NavigateTo -> {
                            val destination = event.destination
                            log(RecaptchaManager.ndq("") + destination)
                            when (destination) {
                                // WELCOME checks the device first; the welcome dialog follows when
                                // the requirements pass, or through the warning's callback.
                                AuthFlow.WELCOME -> {
                                    checkDeviceRequirements()
                                }

                                AuthFlow.LOGIN -> {
                                    showLoginDialog()
                                }
                                AuthFlow.PROFILES_GATE -> {
                                    log(RecaptchaManager.ndq(""))
                                    startActivity(
                                        Intent(this@SdkAuthActivity, ProfilesGateActivity::class.java)
                                    )
                                    finish()
                                }

                                AuthFlow.PRIVACY -> {
                                    log(RecaptchaManager.ndq(""))
                                    // The privacy page opens on top without finishing, so this
                                    // activity remains beneath it.
                                    ExternalLinkActivity.startActivity(
                                        this@SdkAuthActivity,
                                        RecaptchaManager.ndq(""),
                                        null,
                                        AppView.privacyPolicy
                                    )
                                }

                                else -> {
                                    // No other destination is expected here, so just log it
                                    Log.log(RecaptchaManager.ndq(""), RecaptchaManager.ndq("") + destination.name + RecaptchaManager.ndq(""))
                                }
                            }

                        }
                        is SdkAuthViewModel.Event.ShowError -> {
                            log(RecaptchaManager.ndq("") + event.destination + RecaptchaManager.ndq("") + event.status)
                            when (event.destination) {
                                AuthFlow.LOGIN -> {
                                    // An update-required status skips the login retry and notifies
                                    // the SDK UI API only if a client context and API are present;
                                    // nothing else happens in that case.
                                    if (event.status == ErrorStatuses.APP_UPDATE_REQUIRED) {
                                        Log.log(RecaptchaManager.ndq(""), RecaptchaManager.ndq(""))
                                        (PlatformContextHolder.getClientContext()?.getSdkUiApi()?.onAppUpdateRequired())
                                    } else {
                                        // A failed login therefore returns the user to a visible
                                        // login dialog, in addition to the error handling.
                                        showLoginDialog()
                                        handleErrors(event.status)
                                    }
                                }
                                else -> {
                                    // Errors for any other destination close the activity
                                    finish()
                                }
                            }

                        }
                        SdkAuthViewModel.Event.Close -> {
                            log(closeLogMessage)
                            this@SdkAuthActivity.finish()
                        }
                    }
                }
            }
        )
        // Together with isCancelable = false on both dialogs, a touch outside cannot end the
        // sign-in flow.
        setFinishOnTouchOutside(false)
    }

    /**
     * Handles a relaunch of an existing instance. A profile gate reason routes to the profiles
     * gate and finishes, while an intent without one is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent.getStringExtra(RecaptchaManager.ndq(""))?.let {
            ProfileGateReason.valueOf(it)
        }?.let {
            ProfilesGateActivity.startProfilesGatesActivity(this, it)
            finish()
        }
    }

    /**
     * Make sure we have the requirements to display the welcome dialog.
     */
    private fun checkDeviceRequirements() {
        // Requirements are met only when the device model differs from the string given by
        // RecaptchaManager.ndq and deviceMemory is at least 1572864000; failing either check shows
        // the warning.
        val requirementsNotMet = !(ConfigFlags.deviceModel != RecaptchaManager.ndq("") && ConfigFlags.deviceMemory >= 1572864000)

        if (requirementsNotMet) {
            // The callback passed alongside the OK label calls proceedToWelcome, so the welcome
            // dialog can still follow the warning when that callback runs.
            displayServiceAgentDialog(
                getString(R.string.ngp_device_requirements_not_met_title),
                getString(R.string.npg_device_requirements_not_met_message),
                getString(R.string.label_ok),
                { proceedToWelcome(this) }, true
            )

        } else {
            showWelcomeDialog()
        }
    }

    private fun showLoginDialog() {
        // Any welcome dialog is dismissed first, so this path does not leave the welcome and login
        // dialogs showing together.
        supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG)
            ?.let {
                (it as? WelcomeDialogFragment)?.dismiss()
            }

        val fragment: Fragment? =
            supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG)
        // Lookup by tag keeps a single login dialog: a new one is created only when none exists,
        // and otherwise the existing one is reset.
        if (fragment == null) {
            with(LoginDialogFragment()) {
                isCancelable = false

                (SdkComponent.getInstance() as SdkComponentImpl?)?.uiLogger?.logViewShown(
                    this@SdkAuthActivity,
                    AppView.login
                )

                show(supportFragmentManager, LoginDialogFragment.TAG)
            }
        } else {
            (fragment as? LoginDialogFragment)?.reset()
        }
    }

    /**
     * Creates the welcome dialog only if no fragment has its tag, so repeated WELCOME events or
     * the warning's callback do not add a second one.
     */
    private fun showWelcomeDialog() {
        val fragment: Fragment? =
            supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG)
        if (fragment == null) {
            with(WelcomeDialogFragment()) {
                isCancelable = false
                show(supportFragmentManager, WelcomeDialogFragment.TAG)
            }
        }
    }

    /**
     * Every finish call in this activity, including those from the observer, passes through this
     * logging override.
     */
    override fun finish() {
        log(RecaptchaManager.ndq(""))
        super.finish()
    }

    override fun onPause() {
        log(RecaptchaManager.ndq(""))
        super.onPause()
    }

    override fun onResume() {
        log(RecaptchaManager.ndq(""))
        super.onResume()
    }

    override fun onDestroy() {
        log(RecaptchaManager.ndq(""))
        super.onDestroy()
    }

    companion object {

        const val TAG = ""

        lateinit var contextParamName: String

        lateinit var logTag: String
        lateinit var reasonParamName: String

        fun initStrings(recursive: Boolean) {
            if (recursive) initStrings(false)
            contextParamName = RecaptchaManager.ndq("")
            logTag = RecaptchaManager.ndq("")
            reasonParamName = RecaptchaManager.ndq("")
        }

        init {
            initStrings(false)
        }

        private fun log(msg: String) {
            Log.log(logTag, msg)
        }

        fun proceedToWelcome(activity: SdkAuthActivity) {
            activity.showWelcomeDialog()
        }

        /**
         * Reports the login view as dismissed, provided SdkComponent is an SdkComponentImpl with a
         * uiLogger.
         */
        fun onLoginDialogDismissed(activity: SdkAuthActivity, dialog: DialogInterface?) {
            (SdkComponent.getInstance() as SdkComponentImpl?)?.uiLogger?.logViewDismissed(
                activity,
                AppView.login
            )
        }

        fun onWelcomeDialogDismissed(activity: SdkAuthActivity, dialog: DialogInterface?) {
            (SdkComponent.getInstance() as SdkComponentImpl?)?.uiLogger?.logViewDismissed(
                activity,
                AppView.nmLanding
            )
        }

        /**
         * Explicitly start this activity
         */
        fun startSdkAuthActivity(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the
            // application context.
            Intent(context, SdkAuthActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(it)
            }
        }

        fun startSdkAuthActivityForProfileGate(context: Context, reason: ProfileGateReason) {
            Intent(context, SdkAuthActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                // The reason travels as its enum name, so a reader must call
                // ProfileGateReason.valueOf to recover it.
                it.putExtra(reasonParamName, reason.name)

                context.startActivity(it)
            }
        }
    }
}
