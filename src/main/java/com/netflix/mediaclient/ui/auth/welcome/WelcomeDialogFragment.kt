/*
 * Shows the first sign-in dialog and forwards its two buttons to SdkAuthViewModel, which records
 * the choice and emits a NavigateTo event. Dismissing the dialog is reported to SdkAuthActivity.
 */
package com.netflix.mediaclient.ui.auth.welcome

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.R

/** First dialog of the sign-in screen: go on to sign in, or read the privacy statement. */
class WelcomeDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_welcome, container, false)
        val activity = requireActivity()
        // This is the same activity-scoped model as the login dialog uses, so navigation state is
        // shared across the dialogs.
        val viewModel = ViewModelProvider(activity, SdkAuthViewModelFactory(activity)).get(SdkAuthViewModel::class.java)
        view.findViewById<View>(R.id.welcomeSignInButton).setOnClickListener {
            // navigate saves the destination in the saved state before sending the event.
            viewModel.navigate(SdkAuthViewModel.AuthFlow.LOGIN)
        }
        view.findViewById<View>(R.id.welcomePrivacyButton).setOnClickListener {
            viewModel.navigate(SdkAuthViewModel.AuthFlow.PRIVACY)
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? SdkAuthActivity)?.let { SdkAuthActivity.onWelcomeDialogDismissed(it, dialog) }
    }

    companion object {
        const val TAG = "WelcomeDialogFragment"
    }
}
