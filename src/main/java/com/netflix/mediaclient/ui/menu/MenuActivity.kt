/*
 * Hosts the game menu screen. onCreate sets the menu layout, adds a MenuFragment on first
 * creation, and turns ProfilePinViewModel events into actions on a PIN dialog fragment. Back
 * presses, network changes and IdentityActivity results are forwarded to the MenuFragment, which
 * is found by tag each time. Each lookup uses as? or is, so a fragment that is missing or has
 * another type is skipped instead of throwing.
 */
package com.netflix.mediaclient.ui.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.identity.IdentityActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModel
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinViewModelFactory
import com.netflix.nfgsdk.R

class MenuActivity : SdkBaseActivity() {
    companion object {
        private lateinit var contextName: String

        init {
            initStrings(false)
        }

        fun initStrings(clinit: Boolean) {
            if (clinit) {
                initStrings(false)
            }
            contextName = MenuSettingsViewModel.decodeString("")
        }

        /**
         * The Intent is explicit and has no extras. Android rejects a start from a non-Activity
         * Context without FLAG_ACTIVITY_NEW_TASK, which is not added here, so the Context passed
         * in should be an Activity.
         */
        fun startMenuSettingsActivity(context: Context) {
            context.startActivity(Intent(context, MenuActivity::class.java))
        }
    }

    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.MenuActivity

    /**
     * The fragment gets to react first. The default back handling then always runs, whatever the
     * fragment did.
     */
    override fun onBackPressed() {
        val menuFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? MenuFragment
        if (menuFragment != null) {
            menuFragment.onActivityBackPressed()
        }
        super.onBackPressed()
    }

    override fun onNetworkChange() {
        // super runs first, so the base-class network handling happens before the fragment is
        // told.
        super.onNetworkChange()
        val menuFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? MenuFragment
        if (menuFragment != null) {
            menuFragment.onNetworkChange()
        }
    }

    /**
     * This value is also passed to IdentityActivity when the handle-creation flow starts in
     * onCreate.
     */
    override val uiScreen: AppView get() = AppView.netflixGameMenu

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only IdentityActivity.REQUEST_CODE is handled. RESULT_OK calls onHandleUpdated,
        // RESULT_CANCELED only hides the loading screen, and any other result code is ignored.
        if (requestCode == IdentityActivity.REQUEST_CODE) {
            val fragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString(""))
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (fragment is MenuFragment) {
                        fragment.onHandleUpdated()
                    }
                }

                Activity.RESULT_CANCELED -> {
                    if (fragment is MenuFragment) {
                        fragment.hideLoadingScreen()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scoped to this activity returns the same ProfilePinViewModel instance
        // across configuration changes.
        val pinViewModel = ViewModelProvider(this, ProfilePinViewModelFactory()).get(ProfilePinViewModel::class.java)
        // Any event not matched below falls through to the empty else branch.
        pinViewModel.navigateTo.observe(this) { event ->
            when (event) {
                // Close dismisses the PIN dialog if one is present and then finishes the whole
                // menu activity.
                ProfilePinViewModel.Event.Close -> {
                    val dialogFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? ProfilePinDialogFragment
                    dialogFragment?.dismiss()
                    finish()
                }

                // Identity creation is launched before the dialog is dismissed, and, unlike Close,
                // the menu stays open.
                ProfilePinViewModel.Event.NavigateToHandleCreationFlow -> {
                    IdentityActivity.startIdentityCreationActivity(this@MenuActivity, true, uiScreen)
                    val dialogFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? ProfilePinDialogFragment
                    dialogFragment?.dismiss()
                }

                is ProfilePinViewModel.Event.ShowError -> {
                    // If no dialog is found, the error status is dropped.
                    val dialogFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? ProfilePinDialogFragment
                    dialogFragment?.handlePinError(event.status)
                }

                ProfilePinViewModel.Event.Loading -> {
                    // Nothing here calls showProgress(false); clearing the progress is left to the
                    // dialog or to later events.
                    val dialogFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? ProfilePinDialogFragment
                    dialogFragment?.showProgress(true)
                }

                ProfilePinViewModel.Event.Cancelled -> {
                    // Cancelled leaves any dialog in place and asks the menu fragment to reload
                    // its profile list.
                    val menuFragment = supportFragmentManager.findFragmentByTag(MenuSettingsViewModel.decodeString("")) as? MenuFragment
                    menuFragment?.fetchProfilesList()
                }

                else -> {}
            }
        }
        setContentView(R.layout.menu_activity)
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing MenuFragment, and replacing it would lose its state.
        if (savedInstanceState == null) {
            // commitNow applies the transaction synchronously, so the fragment can be found by tag
            // as soon as onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.container, MenuFragment.newInstance(), MenuSettingsViewModel.decodeString("")).commitNow()
        }
    }
}
