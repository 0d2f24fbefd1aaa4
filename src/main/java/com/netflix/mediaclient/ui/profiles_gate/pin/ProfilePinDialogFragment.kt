/*
 * Implements the PIN dialog for a locked profile. A text watcher sends the PIN to an
 * activity-scoped ProfilePinViewModel once PIN_LENGTH digits are typed, and both the cancel button
 * and a dialog cancel notify that view model. showProgress and handlePinError are called from
 * outside to reflect the request, and the view references are dropped in onDestroyView.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.widget.NetflixDialogFragment
import com.netflix.nfgsdk.R

/** Asks for the PIN of a locked profile; the profile is chosen once all its digits are typed. */
class ProfilePinDialogFragment : NetflixDialogFragment() {
    private lateinit var viewModel: ProfilePinViewModel
    /**
     * Nullable because these views exist only between onCreateView and onDestroyView.
     */
    private var pinInput: EditText? = null
    private var errorText: TextView? = null
    private var progress: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.profile_pin_dialog, container, false)
        // Scoped to the activity, so any other user of ProfilePinViewModel in that activity gets
        // this same instance.
        viewModel = ViewModelProvider(requireActivity(), ProfilePinViewModelFactory()).get(ProfilePinViewModel::class.java)
        val profileGuid = requireArguments().getString(PROFILE_GUID).orEmpty()
        pinInput = view.findViewById<EditText>(R.id.pin_input).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // With PIN_LENGTH 4, typing "123" sends nothing and the fourth digit sends
                    // "1234"; a fifth digit would not send again.
                    if (s?.length == PIN_LENGTH) viewModel.selectProfile(profileGuid, s.toString())
                }
            })
        }
        errorText = view.findViewById(R.id.pin_error)
        progress = view.findViewById(R.id.pin_progress)
        view.findViewById<View>(R.id.pin_cancel_button).setOnClickListener {
            viewModel.cancelPinSelection()
            dismiss()
        }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Covers back presses and outside touches, which do not go through the cancel button's
        // listener.
        viewModel.cancelPinSelection()
    }

    fun showProgress(show: Boolean) {
        progress?.visibility = if (show) View.VISIBLE else View.GONE
        // The input is disabled while a request runs, so a second PIN cannot be typed meanwhile.
        pinInput?.isEnabled = !show
        if (show) errorText?.visibility = View.GONE
    }

    /** Shows why the PIN was refused and lets the user type it again. */
    fun handlePinError(status: Status) {
        showProgress(false)
        // Clearing fires the watcher with an empty text, which sends nothing.
        pinInput?.text?.clear()
        errorText?.text = if (status.getStatusCode() == StatusCode.INCORRECT_PIN) {
            getString(R.string.profile_pin_error_incorrect)
        } else {
            status.message ?: getString(R.string.profile_pin_error_generic)
        }
        errorText?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pinInput = null
        errorText = null
        progress = null
    }

    companion object {
        private const val PROFILE_GUID = "profileGuid"
        private const val PIN_LENGTH = 4

        /**
         * A null guid is stored as is and read back as an empty string.
         */
        fun newInstance(profileGuid: String?) = ProfilePinDialogFragment().apply {
            arguments = bundleOf(PROFILE_GUID to profileGuid)
        }
    }
}
