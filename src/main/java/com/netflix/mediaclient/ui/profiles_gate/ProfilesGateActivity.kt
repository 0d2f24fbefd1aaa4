/*
 * Hosts the profile gate screen. It installs the profile gate fragment, reacts to navigation
 * events from two activity-scoped view models, and launches identity creation.
 * ProfilesGateViewModel events close the activity, open a PIN dialog, toggle the fragment's
 * progress indicator, or show an error dialog and log an ErrorOccurred event. ProfilePinViewModel
 * events dismiss or update that PIN dialog. viewModel must be assigned in onCreate before onResume
 * reads it, and onResume refreshes the profile list every time the screen returns to the
 * foreground.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.mediaclient.util.StatusCodeFormatter
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R

class ProfilesGateActivity : SdkBaseActivity() {
    /**
     * Exposed through netflixActivityName, which returns this same value each time.
     */
    private val activityName = NetflixActivityStateManager.NetflixActivityName.ProfilesGateActivity

    override val netflixActivityName get() = activityName

    override val uiScreen: AppView
        get() {
            return AppView.profilesGate
        }

    /**
     * This is assigned in onCreate. Reading it earlier, for example from onResume if onCreate
     * failed, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ProfilesGateViewModel

    /**
     * super is never called, so the back button never closes this screen. It closes only through
     * finish() in the event and result handlers.
     */
    override fun onBackPressed() {
        // do nothing to prevent user from exiting profile gate
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for IdentityActivity.REQUEST_CODE are handled here; any other request code
        // gets only the super call.
        if (requestCode == IdentityActivity.REQUEST_CODE) {
            when (resultCode) {
                // Hides the progress indicator so the gate becomes usable again. The as? cast
                // makes this a no-op if the tagged fragment is missing or has another type.
                Activity.RESULT_CANCELED -> {
                    supportFragmentManager
                        .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilesGateFragment }
                        ?.apply {
                        showProgress(false)
                    }
                }

                // Result codes other than canceled and OK are ignored.
                Activity.RESULT_OK -> {
                    // succeed, close activity
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is the owner, so the provider returns the same view model instance across
        // configuration changes instead of building a new one.
        viewModel = ViewModelProvider(this, ProfilesGateViewModelFactory()).get()
        // This observer is tied to the activity lifecycle, so events arrive only while it is at
        // least started. The null branch below absorbs a null value.
        viewModel.navigateTo.observe(this) { event ->
            when (event) {
                ProfilesGateViewModel.Event.Close -> {
                    finish()
                }
                is ProfilesGateViewModel.Event.NavigateToHandleFlow -> {
                    Log.d(ProfilesGateFragment.decodeString(""), ProfilesGateFragment.decodeString(""))
                    // Both branches that start identity creation pass this activity and uiScreen.
                    IdentityActivity.startIdentityCreationActivity(
                        this,
                        true,
                        uiScreen,
                    )
                }
                is ProfilesGateViewModel.Event.ShowPinDialog -> {
                    // The dialog receives only the profile's guid. It is added to
                    // supportFragmentManager so the PIN event handlers below can find it again by
                    // tag.
                    ProfilePinDialogFragment.newInstance(event.profile.profileGuid)
                        .show(supportFragmentManager, ProfilesGateFragment.decodeString(""))
                }
                is ProfilesGateViewModel.Event.ShowLoading -> {
                    supportFragmentManager
                        .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilesGateFragment }
                        ?.apply {
                        showProgress(true)
                    }
                }
                is ProfilesGateViewModel.Event.ShowError -> {
                    // Stops the progress indicator first so it does not keep spinning behind the
                    // error dialog.
                    supportFragmentManager
                        .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilesGateFragment }
                        ?.apply {
                        showProgress(false)
                    }
                    // The status code selects the dialog. For MATURITY_RATING_ERROR, the message
                    // is the maturity text, two newlines, then the formatted error code; its
                    // buttons log out or retry the profile list.
                    when (event.status.getStatusCode()) {
                        StatusCode.MATURITY_RATING_ERROR -> {
                            displayServiceAgentDialog(
                                getString(R.string.error_maturity_rating_title),
                                getString(R.string.error_maturity_rating_message)
                                        + StringUtils.NEWLINE + StringUtils.NEWLINE
                                        + getString(
                                    R.string.error_code,
                                    StatusCodeFormatter.format(StatusCode.MATURITY_RATING_ERROR)
                                ),
                                getString(R.string.logout_confirmation_dialog_cta),
                                { viewModel.logout() },
                                getString(R.string.error_cta_try_again),
                                { viewModel.refreshProfilesList() },
                                false
                            )
                        }

                        // Only one newline separates the text from the error code here, and the
                        // single OK button kills the app.
                        StatusCode.MEMBERSHIP_CHANGED -> {
                            displayServiceAgentDialog(
                                getString(R.string.error_title_login_required),
                                getString(R.string.nflx_membership_changed_error)
                                        + StringUtils.NEWLINE
                                        + getString(
                                    R.string.error_code,
                                    StatusCodeFormatter.format(StatusCode.MEMBERSHIP_CHANGED)
                                ),
                                getString(R.string.label_ok),
                                { killApp(ProfilesGateFragment.decodeString("")) },
                                false
                            )
                        }

                        else -> {
                            // Uses the event's localized message if it is non-null, otherwise the
                            // generic switch-profile error. The callback retries by refreshing the
                            // list.
                            displayServiceAgentDialog(
                                event.localizedMessage
                                    ?: getString(R.string.nflx_switch_profile_error),
                                { viewModel.refreshProfilesList() },
                                true
                            )
                        }
                    }
                    // This runs after every ShowError branch. It records the code's numeric value
                    // and its name, and uses an empty message when the status message is null.
                    Logger.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.identity,
                            ErrorDetails(
                                event.status.getStatusCode().value.toString(),
                                event.status.getStatusCode().name,
                                true,
                                event.status.message ?: "",
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
                null -> {}
            }
        }
        // Also scoped to this activity. Asking this activity's ViewModelProvider for
        // ProfilePinViewModel again returns this same instance.
        ViewModelProvider(this, ProfilePinViewModelFactory()).get<ProfilePinViewModel>()
            .also { profilePinVm ->
                profilePinVm.navigateTo.observe(this) { event ->
                    when (event) {
                        // Dismisses the dialog before finishing the activity. If no matching
                        // dialog is found, the safe call skips the dismiss.
                        ProfilePinViewModel.Event.Close -> {
                            supportFragmentManager
                                .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilePinDialogFragment }
                                ?.dismiss()
                            finish()
                        }
                        ProfilePinViewModel.Event.NavigateToHandleCreationFlow -> {
                            // Identity creation is started before the PIN dialog is dismissed.
                            IdentityActivity.startIdentityCreationActivity(
                                this@ProfilesGateActivity,
                                true,
                                uiScreen,
                            )
                            supportFragmentManager
                                .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilePinDialogFragment }
                                ?.dismiss()
                        }
                        is ProfilePinViewModel.Event.ShowError -> {
                            // The profile list is refreshed even on a PIN error, and the error
                            // status is then passed to the dialog for display.
                            viewModel.refreshProfilesList()
                            supportFragmentManager
                                .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilePinDialogFragment }
                                ?.apply {
                                    handlePinError(event.status)
                                }
                        }
                        // Shows progress inside the PIN dialog, not in the gate fragment.
                        ProfilePinViewModel.Event.Loading -> {
                            supportFragmentManager
                                .findFragmentByTag(ProfilesGateFragment.decodeString("")).let { it as? ProfilePinDialogFragment }
                                ?.apply {
                                    showProgress(true)
                                }
                        }
                        // Cancelled and null values need no action.
                        ProfilePinViewModel.Event.Cancelled, null -> {}
                    }
                }
            }
        setContentView(R.layout.profiles_gate_activity)
        // On recreation the fragment manager restores the existing fragment with its state, so it
        // is only added on first creation. commitNow attaches it synchronously, so the tag lookups
        // in the handlers can find it as soon as onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ProfilesGateFragment.newInstance(), ProfilesGateFragment.decodeString(""))
                .commitNow()
        }
    }

    override fun onResume() {
        // The list is reloaded on every resume, including the return from identity creation, and
        // this happens before super.onResume.
        viewModel.refreshProfilesList()
        super.onResume()
    }

    companion object {
        const val TAG = ""
        const val EXTRA_REASON = ""

        /**
         * reason is optional; when it is null, no extra is added.
         */
        fun startProfilesGatesActivity(
            context: Context,
            reason: ProfileGateReason? = null
        ) {
            val intent = Intent(context, ProfilesGateActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets callers that are not an Activity, such as an
                // application context, start this screen. The assignment replaces any flags set
                // earlier.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The reason is stored as its enum name, under the key returned by
                // ProfilesGateFragment.decodeString.
                reason?.let { putExtra(ProfilesGateFragment.decodeString(""), it.name) }
            }
            context.startActivity(intent)
        }
    }
}
