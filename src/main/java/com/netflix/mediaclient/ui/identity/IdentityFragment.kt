/*
 * Lets the user create or edit a profile handle, and checks each edit both locally and through a
 * view model shared with the activity. Typed text goes to onHandleTextChanged. That method either
 * rejects the text on length or pattern, or asks the view model for an availability check. The
 * answer arrives through uiEvents and is drawn by showHandleAvailable or showHandleError. The save
 * button sends the handle through setHandle, and onSetHandleResult either finishes the activity or
 * opens a dialog. onCreateView must run first, because binding, viewModel and overlayManager are
 * assigned there, and the four mutable fields carry state between these callbacks.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModelProvider
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip
import com.netflix.mediaclient.ui.widget.tooltip.showTooltip
import com.netflix.mediaclient.util.NetworkUtils
import com.netflix.mediaclient.util.StatusCodeFormatter
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.IdentityFragmentBinding
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import com.netflix.tools.hawkins.Theme
import errors.ErrorStatuses
import requests.RequestStatus
import rendering.RenderCompletionHelper

/**
 * Fragment used to choose or manage the profile handle
 * [IdentityFragment.newInstance]
 */
internal class IdentityFragment : NetflixFragment() {

    /**
     * Set when an availability check fails with a network, timeout or login status, and cleared at
     * the end of every onHandleTextChanged. onNetworkChange repeats the check only while it is
     * true.
     */
    private var waitingForNetwork: Boolean = false
    /**
     * True when the loaded profile has no handle. It selects create or edit mode for setHandle,
     * suggestHandle and the Learn More log event.
     */
    private var isCreatingHandle: Boolean = false
    /**
     * True only when the view is built without saved state. In that case the profile's handle is
     * copied into the input, so text restored after recreation is not overwritten.
     */
    private var isFirstLoad: Boolean = true
    private lateinit var binding: IdentityFragmentBinding
    /**
     * Obtained from the activity's ViewModelProvider, so a recreated fragment finds the same
     * instance and its LiveData while the activity lives.
     */
    internal lateinit var viewModel: IdentityViewModel
    private lateinit var overlayManager: ComposeViewOverlayManager
    /**
     * The latest profile emitted by viewModel.profile, or null before the first emission. While it
     * is null, the same-as-current-handle branch in onHandleTextChanged never matches.
     */
    private var userProfile: UserProfile? = null

    companion object {
        const val TAG = ""

        /**
         * Create a new fragment instance of IdentityFragment
         */
        fun newInstance(): IdentityFragment {
            return IdentityFragment()
        }
    }

    /**
     * Wires the view in order: binding first, then the view model, then observers, then the
     * profile fetch. Registering observers before fetchProfilesList ensures the fetched profile
     * reaches the profile observer.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.identity_fragment, container, false)
        binding = IdentityFragmentBinding.bind(view)
        binding.handleInputField.addTextChangedListener(HandleTextWatcher(this))
        viewModel = ViewModelProvider(
            requireActivity(),
            IdentityViewModelFactory()
        ).get(IdentityViewModel::class.java)
        overlayManager = ComposeViewOverlayManager(requireActivity())
        // A null bundle means a fresh creation rather than a restore, which decides whether the
        // profile's handle may overwrite the input.
        isFirstLoad = savedInstanceState == null

        // Events whose status is null are ignored. Each other availability status maps to one UI
        // state, and any status not listed leaves the UI unchanged.
        viewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is IdentityViewModel.Event.HandleAvailabilityResult -> event.status?.let {
                    when (it.status) {
                        RequestStatus.OK -> {
                            showHandleAvailable()
                        }
                        RequestStatus.INTERNAL_ERROR,
                        RequestStatus.CLIENT_ERROR,
                        RequestStatus.REQUEST_UNAUTHORIZED -> {
                            showHandleError(it, IdentityViewModel.HandleCheckError.NOT_AVAILABLE)
                        }
                        RequestStatus.NETWORK_UNAVAILABLE,
                        RequestStatus.TIMEOUT,
                        RequestStatus.LOGIN_REQUIRED -> {
                            // Remembers that the check could not reach the server, so a later
                            // onNetworkChange repeats it. HIDE_ERROR keeps the save button enabled
                            // instead of blocking the user.
                            waitingForNetwork = true
                            showHandleError(it, IdentityViewModel.HandleCheckError.HIDE_ERROR)
                        }
                        RequestStatus.INVALID_INPUT -> {
                            showHandleError(it, IdentityViewModel.HandleCheckError.INVALID_CHAR)
                        }
                    }
                }
                is IdentityViewModel.Event.SetHandleResult -> {
                    onSetHandleResult(event.status)
                }
            }
        }
        // Runs on every emission, including null. A null profile skips the title and button
        // updates, but still sets the description text and the listeners.
        viewModel.profile.observe(viewLifecycleOwner) {
            userProfile = it
            it?.let { profile ->
                val handle = profile.fullHandle
                // A null or empty handle counts as creation. For example, a handle of "" yields
                // the create title, the create button text and isCreatingHandle = true.
                isCreatingHandle = handle.isNullOrEmpty()
                if (isFirstLoad) {
                    binding.handleInputField.setText(handle)
                }
                binding.handleCreationButton.text = getText(
                    if (handle.isNullOrEmpty()) {
                        R.string.handle_creation_button_text
                    } else {
                        R.string.manage_handle_save_button
                    }
                )

                val titleText = getText(
                    if (handle.isNullOrEmpty()) {
                        R.string.create_game_handle_title
                    } else {
                        R.string.manage_game_handle_title
                    }
                )
                binding.handleTitle.contentDescription = titleText
                binding.handleTitle.text = titleText
            }
            // Computed outside the let, so a null profile still picks the creation description and
            // formats it with an empty name.
            val textResourceId = if (userProfile?.fullHandle.isNullOrEmpty()) {
                R.string.handle_creation_description_text
            } else {
                R.string.handle_management_description_text
            }
            // The string resource is formatted with the profile name and then parsed as HTML, so
            // markup inside the resource is rendered as styled text.
            val content = Html.fromHtml(
                getString(textResourceId, userProfile?.profileName ?: ""),
                Html.FROM_HTML_MODE_LEGACY
            )
            binding.handleDesc.text = content

            // Called on each profile emission. Each call replaces the previous listener, so Learn
            // More always uses the latest avatar and name.
            setupFocusListener()
            setLearnMoreListener(userProfile?.avatarUrl, userProfile?.profileName)
        }
        viewModel.fetchProfilesList()

        // An empty suggestion is ignored, which leaves whatever the user has typed in place.
        viewModel.suggestedHandle.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.handleInputField.setText(it)
            }
        }

        viewModel.showSuggestHandleTooltip.observe(viewLifecycleOwner) {
            if (it == true) {
                // A tooltip needs the anchor's position. Before layout the button has none, so the
                // listener defers the tooltip until layout completes.
                binding.suggestHandleButton?.let { button ->
                    if (button.isLaidOut) {
                        showTooltip(button)
                    } else {
                        // Wait for the first layout pass before anchoring the tooltip
                        button.viewTreeObserver.addOnGlobalLayoutListener(
                            SuggestHandleTooltipLayoutListener(button, this)
                        )
                    }
                }
            }
        }

        binding.handleToolbar.setNavigationOnClickListener {
            onBackClicked(it)
        }
        binding.handleCreationButton.setOnClickListener {
            onSaveHandleClicked(it)
        }
        // Uses the same maxLength that onHandleTextChanged checks, so the counter and the too-long
        // branch agree.
        binding.handleTextInputLayout.setCounterMaxLength(viewModel.maxLength)

        val button = binding.suggestHandleButton
        viewModel.suggestHandleState.observe(
            viewLifecycleOwner,
            SuggestHandleStateObserver(button)
        )
        button.setOnClickListener {
            onSuggestHandleClicked(it)
        }
        return binding.root
    }

    private fun setupFocusListener() {
        binding.handleInputField.setOnFocusChangeListener { view, isFocused ->
            onHandleFocusChanged(view, isFocused)
        }
    }

    private fun showHandleAvailable() {
        val successText = getString(R.string.handle_available_text)
        showHandleMessage(successText)
        binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_available_background)
        binding.handleHelperText.setTextColor(resources.getColor(R.color.handle_input_text_border_available, null))
        binding.loadingView?.visibility = View.GONE
        binding.handleCreationButton.isEnabled = true
    }

    /**
     * Adjusts the input layout's padding (left, top, right, bottom) for focus. An unfocused, empty
     * field gets 16, 4, 6 and 16 dp, and any other state gets 16, 8, 16 and 8 dp. Sizes come from
     * the system display metrics and toInt truncates them, so at density 2.0 the 16 dp value is 32
     * px and 4 dp is 8 px.
     */
    private fun onHandleFocusChanged(
        view: View,
        isFocused: Boolean
    ) {
        if (!isFocused &&
            binding.handleInputField.text.isNullOrEmpty()
        ) {
            binding.handleTextInputLayout.setPadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        } else {
            binding.handleTextInputLayout.setPadding(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        }
    }

    /**
     * With a connection, sends the typed handle in create or edit mode, disables the button and
     * shows the loading indicator. Setting textScaleX to 0 collapses the label while the indicator
     * runs, and onSetHandleResult restores it to 1.
     */
    private fun onSaveHandleClicked(view: View) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            viewModel.setHandle(binding.handleInputField.text.toString(), isCreatingHandle)
            binding.handleCreationButton.isEnabled = false
            binding.loadingIndicator.visibility = View.VISIBLE
            binding.handleCreationButton.textScaleX = 0f
        } else {
            // Without a connection, builds a NETWORK_UNAVAILABLE result locally, so the offline
            // case reuses the same dialog and logging path as a server reply.
            onSetHandleResult(
                SetHandleRequest.Result(RequestStatus.NETWORK_UNAVAILABLE, null, null)
            )
        }
    }

    /**
     * A subtitle from the server alert takes precedence over the local text. Only when it is
     * missing does handleCheckError choose the message. TOO_SHORT_COUNT and MAX_COUNT_EXCEEDED
     * format minLength or maxLength into the text, HIDE_ERROR gives an empty message, and
     * NOT_AVAILABLE or any other value falls to the not-available text.
     */
    private fun showHandleError(
        result: CheckHandleAvailabilityRequest.Result?,
        handleCheckError: IdentityViewModel.HandleCheckError
    ) {
        val message: String = (
            result?.alert?.subtitle?.localizedStringFields?.value ?: when (handleCheckError) {
                IdentityViewModel.HandleCheckError.INVALID_CHAR -> {
                    getString(R.string.handle_error_invalid_character)
                }
                IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT -> {
                    getString(R.string.handle_error_dialog_message_short, viewModel.minLength)
                }
                IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED -> {
                    getString(R.string.handle_error_dialog_message_long, viewModel.maxLength)
                }
                IdentityViewModel.HandleCheckError.HIDE_ERROR -> {
                    ""
                }
                else -> {
                    getString(R.string.handle_error_not_available)
                }
            }
            )
        showHandleMessage(message, true)
        // Only real errors get the red background and text and a disabled button. HIDE_ERROR
        // re-enables saving so a network hiccup does not block submission.
        if (handleCheckError != IdentityViewModel.HandleCheckError.HIDE_ERROR) {
            binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_error_background)
            binding.handleHelperText.setTextColor(resources.getColor(R.color.handle_input_text_border_error, null))
            binding.handleCreationButton.isEnabled = false
        } else {
            binding.handleCreationButton.isEnabled = true
        }
        binding.loadingView?.visibility = View.GONE
    }

    /**
     * The title falls back to the generic handle error title when null. The message is passed
     * through unchanged.
     */
    private fun showErrorDialog(title: String?, message: String?) {
        (activity as NetflixActivity).displayServiceAgentDialog(
            title ?: getString(R.string.handle_error_dialog_title),
            message,
            (::onErrorDismissed),
            true
        )
    }

    /**
     * The layout shows either helper text or error text, never both, so setting one clears the
     * other. The separate helper TextView mirrors the message in both cases.
     */
    private fun showHandleMessage(message: String, isError: Boolean = false) {
        binding.handleHelperText.text = message
        if (isError) {
            binding.handleTextInputLayout.helperText = null
            binding.handleTextInputLayout.error = message
        } else {
            binding.handleTextInputLayout.helperText = message
            binding.handleTextInputLayout.error = null
        }
    }

    /**
     * The first matching branch wins, in this order: empty, too short, too long, pattern mismatch,
     * equal to the current handle, then a remote check. Pending suggestion and availability work
     * is cancelled before any branch runs. For example, if minLength were 3, "ab" would stop at
     * the too-short branch and never reach the network.
     */
    fun onHandleTextChanged(s: String) {
        binding.handleTextCounter.text =
            getString(R.string.handle_character_counter, s.length.toString())
        viewModel.cancelSuggestHandleJob()
        viewModel.cancelHandleAvailabilityCheck()
        when {
            // An empty field resets to neutral styling with no message and keeps save disabled.
            s.isEmpty() -> {
                viewModel.cancelHandleAvailabilityCheck()
                showHandleMessage("", false)
                binding.handleHelperText.setTextColor(resources.getColor(R.color.primary_text_color, null))
                binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_text_background)
                binding.loadingView?.visibility = View.GONE
                binding.handleCreationButton.isEnabled = false
            }
            // The range 1 until minLength excludes minLength itself, so a handle of exactly the
            // minimum length passes this branch.
            s.length in 1 until viewModel.minLength -> {
                viewModel.startValidateInputCLSession()
                // Builds a synthetic INVALID_INPUT result carrying HANDLE_ERROR_200, so local
                // rejections are logged through the validate-input session like server ones. The
                // result has no subtitle, so the local message is shown.
                val result = CheckHandleAvailabilityRequest.Result(
                    RequestStatus.INVALID_INPUT,
                    viewModel.createAlertFieldsWithErrorCodeForCL(
                        StatusCode.HANDLE_ERROR_200.value.toString()
                    )
                )
                showHandleError(result, IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT)
                viewModel.endValidateInputCLSession(result)
            }
            s.length > viewModel.maxLength -> {
                val result = CheckHandleAvailabilityRequest.Result(
                    RequestStatus.INVALID_INPUT,
                    viewModel.createAlertFieldsWithErrorCodeForCL(
                        StatusCode.HANDLE_ERROR_200.value.toString()
                    )
                )
                viewModel.startValidateInputCLSession()
                showHandleError(result, IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED)
                viewModel.endValidateInputCLSession(result)
            }
            !viewModel.regex.matches(s) -> {
                val result = CheckHandleAvailabilityRequest.Result(
                    RequestStatus.INVALID_INPUT,
                    viewModel.createAlertFieldsWithErrorCodeForCL(
                        StatusCode.HANDLE_ERROR_200.value.toString()
                    )
                )
                viewModel.startValidateInputCLSession()
                showHandleError(result, IdentityViewModel.HandleCheckError.INVALID_CHAR)
                viewModel.endValidateInputCLSession(result)
            }
            // The comparison ignores case. If the current handle is "Foo", typing "foo" shows it
            // as available without a network check.
            userProfile?.fullHandle?.equals(s, true) == true -> {
                showHandleAvailable()
            }
            else -> {
                // Shows the checking message and spinner and disables save until uiEvents delivers
                // the availability result.
                val loadingText = getString(R.string.handle_checking_text)
                showHandleMessage(loadingText)
                binding.handleHelperText.setTextColor(resources.getColor(R.color.primary_text_color, null))
                binding.handleEntryContainer.setBackgroundResource(R.drawable.handle_input_text_background)
                binding.loadingView?.visibility = View.VISIBLE
                binding.handleCreationButton.isEnabled = false
                viewModel.checkHandleAvailability(s)
            }
        }
        // Cleared after every branch. A fresh check that fails on the network sets it again
        // through the uiEvents observer.
        waitingForNetwork = false
    }

    /**
     * No-op dismiss callback for the alert dialog
     */
    private fun onAlertDismissed() {}

    /**
     * No-op dismiss callback for the error dialog
     */
    private fun onErrorDismissed() {}

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onSuggestHandleClicked(view: View) {
        // The true argument and the current mode go to the view model. The suggestion comes back
        // through the suggestedHandle observer.
        viewModel.suggestHandle(true, isCreatingHandle)
    }

    /**
     * The button is nullable in the binding, so on a layout without it no listener is set. The
     * avatar and name are captured at the time of the call.
     */
    private fun setLearnMoreListener(avatarUrl: String?, profileName: String?) {
        binding.learnMoreButton?.setOnClickListener {
            onLearnMoreClicked(avatarUrl, profileName, it)
        }
    }

    /**
     * Logs the selection against the create or edit view, depending on isCreatingHandle, then
     * shows the interstitial only while the fragment is attached to an activity.
     */
    private fun onLearnMoreClicked(avatarUrl: String?, profileName: String?, view: View) {
        Logger.logEvent(
            Selected(
                AppView.learnMoreButton,
                if (isCreatingHandle) {
                    AppView.createPublicHandle
                } else {
                    AppView.editPublicHandle
                },
                CommandValue.LearnMoreCommand,
                null
            )
        )
        activity?.let {
            InterstitialDialogFragment.newInstance(avatarUrl, profileName)
                .show(it.supportFragmentManager, IdentityViewModel.UsU(""))
        }
    }

    /**
     * Returns without a dialog unless the host is a NetflixActivity. The title, message and close
     * label each fall back to string resources when the alert lacks them.
     */
    private fun showAlertDialog(alert: AlertFields?) {
        if (activity !is NetflixActivity) {
            return
        }

        val title = alert?.title?.localizedStringFields?.value
            ?: getString(R.string.handle_error_dialog_title)
        val message = alert?.subtitle?.localizedStringFields?.value
            ?: getString(R.string.handle_error_dialog_message_generic)
        val errorTypeStr = alert?.typename
        // The alert's typename is read as an integer code. A non-numeric or unmatched value leaves
        // the message without an error code.
        val errorType = errorTypeStr?.toIntOrNull()
        val messageWithErrorCode = errorType?.let {
            var statusCode: StatusCode? = null
            if (errorType == StatusCode.HANDLE_ERROR_200.value) {
                statusCode = StatusCode.HANDLE_ERROR_200
            } else if (errorType == StatusCode.HANDLE_ERROR_201.value) {
                statusCode = StatusCode.HANDLE_ERROR_201
            } else if (errorType == StatusCode.HANDLE_ERROR_202.value) {
                statusCode = StatusCode.HANDLE_ERROR_202
            }
            // For a matching code, appends the separator and the formatted code. For example,
            // typename equal to HANDLE_ERROR_201's value produces the message, the separator, then
            // the error_code string for that code.
            statusCode?.let { code ->
                message +
                    StringUtils.separator +
                    getString(R.string.error_code, StatusCodeFormatter.format(code))
            }
        } ?: message
        val close = alert?.headline?.text?.localizedStringFields?.value
            ?: getString(R.string.label_ok)
        (activity as NetflixActivity).displayServiceAgentDialog(
            title,
            messageWithErrorCode,
            close,
            ::onAlertDismissed,
            true
        )
    }

    /**
     * Shows the suggest-handle tooltip in the overlay above the anchor, in the dark theme, with 4
     * dp padding and zero offsets and elevation.
     */
    fun showTooltip(anchor: View) =
        overlayManager.showTooltip(
            anchor = anchor,
            style = HawkinsTooltip.Style(
                theme = Theme.Dark,
                padding = Dp(4f),
                offsetX = Dp(0f),
                offsetY = Dp(0f),
                position = HawkinsTooltip.Position.Top,
                caretOffset = Dp(0f),
                elevation = Dp(0f),
            ),
            listener = TooltipListener(this),
            content = suggestHandleTooltip,
        )

    /**
     * Repeats the validation on the current text only after a check failed for network reasons.
     * Otherwise it does nothing.
     */
    fun onNetworkChange() {
        if (waitingForNetwork) {
            onHandleTextChanged(binding.handleInputField.text.toString())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Hands the current input text to the view model before the state is saved, so it can be
        // restored once the view is recreated.
        viewModel.updateEditTextFieldForStateRestore(binding.handleInputField.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports rendering as finished once the view exists, only when an activity is attached.
        activity?.let { RenderCompletionHelper.handleRenderEnded(it, RenderCompletionReason.SUCCESS) }
    }

    /**
     * Restores the button, indicator and label scale before anything else, so even a null status
     * leaves the form usable again. OK returns RESULT_OK to the caller and finishes. The
     * no-network, timeout/login and other cases each show a dialog and log an error.
     */
    private fun onSetHandleResult(status: SetHandleRequest.Result?) {
        binding.handleCreationButton.isEnabled = true
        binding.loadingIndicator.visibility = View.GONE
        binding.handleCreationButton.textScaleX = 1f
        status?.let {
            when (it.status) {
                RequestStatus.OK -> {
                    activity?.setResult(Activity.RESULT_OK, Intent())
                    activity?.finish()
                }
                RequestStatus.NETWORK_UNAVAILABLE -> {
                    showErrorDialog(
                        getString(R.string.error_no_network_title),
                        getString(R.string.error_no_network_message)
                    )
                    Logger.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(
                                ErrorStatuses.NO_NETWORK.statusCode.value.toString(),
                                ErrorStatuses.NO_NETWORK.statusCode.name,
                                true,
                                IdentityViewModel.UsU(""),
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
                RequestStatus.TIMEOUT,
                RequestStatus.LOGIN_REQUIRED -> {
                    showErrorDialog(
                        getString(R.string.error_login_failure_unknown_title),
                        getString(R.string.error_login_failure_unknown_message)
                    )
                    Logger.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(
                                ErrorStatuses.UNKNOWN_FAILURE.statusCode.value.toString(),
                                ErrorStatuses.UNKNOWN_FAILURE.statusCode.name,
                                true,
                                IdentityViewModel.UsU(""),
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
                else -> {
                    showAlertDialog(it.alert)
                    // Uses the alert's typename as both the code and the name in the log, or "-1"
                    // when no typename is present.
                    val errorCode = it.alert?.typename ?: "-1"
                    Logger.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(
                                errorCode,
                                errorCode,
                                true,
                                IdentityViewModel.UsU(""),
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
            }
        }
    }
}
