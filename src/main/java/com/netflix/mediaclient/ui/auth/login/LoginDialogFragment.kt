/*
 * Reads the sign-in form and hands it to SdkAuthViewModel. Clicking sign in checks the fields,
 * locks the form, and then logs in with or without a reCAPTCHA token. The form stays locked until
 * reset is called.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.RecaptchaManager
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker
import com.netflix.mediaclient.ui.auth.login.phone.CountrySelectorTakeoverDialogFragment
import com.netflix.nfgsdk.R
import environment.EnvironmentResolver
import java.util.Locale

/**
 * The sign-in form: email or phone number (with the country picker), password and remember me.
 * A reCAPTCHA token is asked for before the sign-in is sent, where the device can give one.
 */
class LoginDialogFragment : DialogFragment() {

    private lateinit var viewModel: SdkAuthViewModel
    private lateinit var recaptchaManager: RecaptchaManager
    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var rememberMe: CheckBox
    private lateinit var signInButton: View
    private lateinit var progress: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_login, container, false)
        val activity = requireActivity()
        // The model is scoped to the activity, not the fragment, so every dialog of the sign-in
        // activity gets the same model and the picked country outlives this fragment.
        viewModel = ViewModelProvider(activity, SdkAuthViewModelFactory(activity)).get(SdkAuthViewModel::class.java)
        recaptchaManager = RecaptchaManager(activity)
        email = view.findViewById(R.id.loginEmail)
        password = view.findViewById(R.id.loginPassword)
        rememberMe = view.findViewById(R.id.loginRememberMe)
        signInButton = view.findViewById(R.id.loginSignInButton)
        progress = view.findViewById(R.id.loginProgress)
        signInButton.setOnClickListener { signIn() }

        val flagPicker = view.findViewById<CountryFlagPicker>(R.id.countryFlagPicker)
        val countryCode = view.findViewById<TextView>(R.id.countryCode)
        flagPicker.setOnClickListener {
            // The picker starts at the chosen country's id, or else at the device locale's
            // country.
            val current = viewModel.selectedCountry.value?.id ?: Locale.getDefault().country
            CountrySelectorTakeoverDialogFragment.newInstance(current)
                .show(parentFragmentManager, CountrySelectorTakeoverDialogFragment.TAG)
        }
        // Observing with viewLifecycleOwner ties the observer to this view, and a country already
        // picked is shown again when the view is recreated.
        viewModel.selectedCountry.observe(viewLifecycleOwner) { phoneCode ->
            flagPicker.updateFlag(phoneCode.id)
            countryCode.text = phoneCode.formattedCountryCode
        }
        return view
    }

    private fun signIn() {
        // The user name is trimmed but the password is not, so spaces in a password are kept.
        val userName = email.text.toString().trim()
        val secret = password.text.toString()
        // The checks run in order, so with both fields empty only the email shows an error.
        when {
            userName.isEmpty() -> email.error = getString(R.string.login_error_empty_email)
            secret.isEmpty() -> password.error = getString(R.string.login_error_empty_password)
            else -> {
                // Nothing in this method unlocks the form again; only reset() does.
                setBusy(true)
                // Read now, at the click, so the asynchronous reCAPTCHA callback uses the values
                // from that moment.
                val remember = rememberMe.isChecked
                if (recaptchaManager.canDoRecaptcha()) {
                    recaptchaManager.getRecaptcha(object : RecaptchaManager.RecaptchaResponseCallback {
                        override fun onRecaptchaResponse(result: RecaptchaManager.RecaptchaResponse) {
                            viewModel.login(userName, secret, remember, result.token)
                        }
                    })
                } else {
                    viewModel.login(userName, secret, remember, null)
                }
            }
        }
    }

    private fun setBusy(busy: Boolean) {
        signInButton.isEnabled = !busy
        email.isEnabled = !busy
        password.isEnabled = !busy
        progress.visibility = if (busy) View.VISIBLE else View.GONE
    }

    /** Back to an editable form after a failed sign-in. */
    fun reset() {
        // The fields are lateinit and set in onCreateView; without a view they may be unset, and
        // touching them would throw.
        if (view == null) return
        setBusy(false)
        // Only the password is cleared; the user name stays for another try.
        password.text = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? SdkAuthActivity)?.let { SdkAuthActivity.onLoginDialogDismissed(it, dialog) }
    }

    companion object {
        const val TAG = "LoginDialogFragment"

        /** The page that helps a member who cannot sign in. */
        val LOGIN_HELP_URL: Uri get() = Uri.parse(EnvironmentResolver.backendUrl() + "/web/loginhelp")
    }
}
