/*
 * Shows an error screen for a Status and routes the user's button choice back to the host.
 * newInstance packs the Status into the fragment arguments. onAttach requires the host context to
 * implement Listener. onCreateView checks the layout's required views and builds the binding.
 * onViewCreated parses the arguments, picks one shared Props preset by status code, and fills in
 * the text and buttons. It then logs an ErrorOccurred event and reports render completion. Each
 * button runs a Props.Action on the attached Listener, so what retry, logout or kill actually does
 * is left to the host.
 */
package com.netflix.mediaclient.ui.errors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.util.ErrorExtrasParser
import com.netflix.mediaclient.util.StatusCodeFormatter
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import databinding.SdkErrorFragmentBinding
import drm.DrmErrorClassifier
import qoe.reportRenderCompleted

class SdkErrorFragment : Fragment() {

    /**
     * Callbacks the host must implement; onAttach casts the context to this type and throws if it
     * does not match.
     */
    interface Listener {
        fun onRetry()

        fun onGoPlayStoreAndRetry()

        fun onKillApp(reason: String)

        fun onFinish()
    }

    /**
     * Immutable description of one error screen: its title and message resources, its buttons,
     * whether the Status message replaces the fixed message, and the analytics ErrorType. A null
     * secondaryAction hides the second button.
     */
    data class Props(
            @StringRes val titleResId: Int,
            @StringRes val messageResId: Int,
            val primaryAction: Action,
            val secondaryAction: Action? = null,
            val showStatusMessage: Boolean = false,
            val errorType: ErrorType) {

        /**
         * Button label plus a lambda with Listener as its receiver; the action objects fit this
         * type because they implement (Listener) -> Unit.
         */
        data class Action(
                @StringRes val labelResId: Int,
                val action: Listener.() -> Unit)
    }

    companion object {
        const val TAG = ""

        /**
         * Presets are built lazily on first use and shared by every fragment instance. None of
         * them sets showStatusMessage, so only the unknown-error case can turn it on, through copy
         * in onViewCreated.
         */
        private val networkErrorProps by lazy {
            Props(R.string.network_error_title, R.string.network_error_message,
                    primaryAction = Props.Action(R.string.try_again, NetworkErrorAction),
                    errorType = ErrorType.generic_network_sdk_unavailable)
        }

        private val networkWanConnectivityErrorProps by lazy {
            Props(R.string.network_wan_connectivity_error_title, R.string.network_wan_connectivity_error_message,
                    primaryAction = Props.Action(R.string.close_game,
                            NetworkWanConnectivityErrorAction),
                    errorType = ErrorType.wan_connectivity_sdk_unavailable)
        }

        private val drmRestartGameProps by lazy {
            Props(R.string.drm_error_restart_game_title, R.string.drm_error_restart_game_message,
                    primaryAction = Props.Action(R.string.close_game, DrmRestartGameAction),
                    errorType = ErrorType.generic_drm_sdk_unavailable)
        }

        private val drmRestartDeviceProps by lazy {
            Props(R.string.drm_error_restart_device_title, R.string.drm_error_restart_device_message,
                    primaryAction = Props.Action(R.string.close_game, DrmRestartDeviceAction),
                    errorType = ErrorType.generic_drm_sdk_unavailable)
        }

        /**
         * The only preset with a second button: retry is primary and logout is secondary.
         */
        private val tooManyDevicesErrorProps by lazy {
            Props(R.string.too_many_games_title, R.string.too_many_games_message,
                    primaryAction = Props.Action(R.string.try_again, TooManyDevicesErrorRetryAction),
                    secondaryAction = Props.Action(R.string.generic_error_logout,
                            TooManyDevicesErrorLogoutAction),
                    errorType = ErrorType.generic_binary_issue_sdk_unavailable)
        }

        private val appUpdateErrorProps by lazy {
            Props(R.string.update_app_title, R.string.update_app_message,
                    primaryAction = Props.Action(R.string.try_again, AppUpdateErrorAction),
                    errorType = ErrorType.generic_binary_issue_sdk_unavailable)
        }

        private val unknownActionErrorProps by lazy {
            Props(R.string.generic_error_title, R.string.unknown_action_error_message,
                    primaryAction = Props.Action(R.string.close_game, UnknownActionErrorAction),
                    errorType = ErrorType.generic_sdk_unavailable)
        }

        private val unknownErrorProps by lazy {
            Props(R.string.generic_error_title, R.string.unknown_error_message,
                    primaryAction = Props.Action(R.string.close_game, UnknownErrorAction),
                    errorType = ErrorType.generic_sdk_unavailable)
        }

        /**
         * Stores the status code value, the display flag and the message in the arguments, which
         * survive fragment recreation; onViewCreated passes them to ErrorExtrasParser.
         */
        fun newInstance(status: Status) =
                SdkErrorFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_STATUS_CODE, status.getStatusCode().value)
                        putBoolean(ARG_SHOW_STATUS_MESSAGE, status.shouldDisplayMessage())
                        putString(ARG_MESSAGE, status.message)
                    }
                }

        /**
         * Argument keys used by newInstance, obtained from SdkErrorActivity.decryptString when the
         * companion is initialised.
         */
        private val ARG_MESSAGE: String = SdkErrorActivity.decryptString("")
        private val ARG_SHOW_STATUS_MESSAGE = SdkErrorActivity.decryptString("")
        private val ARG_STATUS_CODE = SdkErrorActivity.decryptString("")

        /**
         * Lets the logout action, which lives outside this class, obtain the private
         * LogoutCallback.
         */
        internal fun createLogoutCallback(listener: Listener): UserAgentCallback {
            return LogoutCallback(listener)
        }
    }

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SdkErrorFragmentBinding

    /**
     * Assigned in onAttach, which runs before the view callbacks, so the click handlers can use
     * it.
     */
    private lateinit var listener: Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.sdk_error_fragment, container, false)
        // Views are looked up in turn; a missing one is reported by its resource name
        var missingId = R.id.centerGuideline
        // The guideline is only checked for presence; it is not passed into the binding.
        if (ViewBindings.findChildViewById<Guideline>(view, missingId) != null) {
            missingId = R.id.messageTextView
            val messageTextView = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (messageTextView != null) {
                missingId = R.id.primaryActionButton
                val primaryActionButton = ViewBindings.findChildViewById<NetflixTextButton>(view, missingId)
                if (primaryActionButton != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    val root = view as ConstraintLayout
                    missingId = R.id.secondaryActionButton
                    val secondaryActionButton = ViewBindings.findChildViewById<NetflixTextButton>(view, missingId)
                    if (secondaryActionButton != null) {
                        missingId = R.id.titleTextView
                        val titleTextView = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (titleTextView != null) {
                            binding = SdkErrorFragmentBinding(root, messageTextView, primaryActionButton,
                                    secondaryActionButton, titleTextView)
                            return root
                        }
                    }
                }
            }
        }
        // missingId still holds the first id that was not found, so the exception names that view;
        // for example, a missing title leaves R.id.titleTextView here.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(SdkErrorActivity.decryptString("") + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The last error code saved by SdkErrorActivity is handed to the parser together with the
        // arguments.
        val lastErrorCode = SdkErrorActivity.getLastErrorCodeValue(view.context)
        val errorDetails = ErrorExtrasParser.parse(requireArguments(), lastErrorCode)
        // Branches are tested top to bottom, so their order matters. The four WAN codes win before
        // the general network check. Codes from -119 through -90 are treated as DRM errors: a code
        // such as -100 that isNetworkError rejects goes to DrmErrorClassifier, which picks the
        // restart-device or restart-game preset. Only codes that match none of these branches
        // reach the named StatusCode cases.
        val props = when {
            errorDetails.statusCode.value in listOf(-401, -420, -403, -402) -> networkWanConnectivityErrorProps
            StatusCodeFormatter.isNetworkError(errorDetails.statusCode) -> networkErrorProps
            errorDetails.statusCode.value in -119..-90 ->
                if (DrmErrorClassifier.requiresDeviceRestart(context, errorDetails.statusCode))
                    drmRestartDeviceProps
                else
                    drmRestartGameProps
            else -> when (errorDetails.statusCode) {
                StatusCode.APP_UPDATE_REQUIRED -> appUpdateErrorProps
                StatusCode.UNKNOWN_ACTION -> unknownActionErrorProps
                // Two status codes share the preset with retry and logout buttons. Every remaining
                // code uses a copy of the unknown-error preset whose showStatusMessage comes from
                // the parsed details, so the shared preset is left unchanged.
                StatusCode.GAME_LIMIT_EXCEEDED, StatusCode.TOO_MANY_DEVICES -> tooManyDevicesErrorProps
                else -> unknownErrorProps.copy(showStatusMessage = errorDetails.shouldShowMessage())
            }
        }

        binding.titleTextView.setText(props.titleResId)
        // The text is either the Status message or the preset's fixed message, then
        // StringUtils.separator, then the error_code string holding the formatted status code.
        binding.messageTextView.text = buildString {
            append(if (props.showStatusMessage) errorDetails.message else getString(props.messageResId))
            append(StringUtils.separator)
            append(getString(R.string.error_code, StatusCodeFormatter.format(errorDetails.statusCode)))
        }

        binding.primaryActionButton.setText(props.primaryAction.labelResId)
        // The lambda captures props and reads the listener field at click time, invoking the
        // action with the listener as receiver.
        binding.primaryActionButton.setOnClickListener { props.primaryAction.action.invoke(listener) }

        // With no secondary action the button is set to GONE, so it takes no layout space.
        if (props.secondaryAction != null) {
            binding.secondaryActionButton.visibility = View.VISIBLE
            binding.secondaryActionButton.setText(props.secondaryAction.labelResId)
            binding.secondaryActionButton.setOnClickListener { props.secondaryAction.action.invoke(listener) }
        } else {
            binding.secondaryActionButton.visibility = View.GONE
        }

        // Each call to onViewCreated logs one event carrying the preset's ErrorType, the parsed
        // message, the numeric code as a string, and the current game play session id.
        Logger.logEvent(ErrorOccurred(
                null,
                props.errorType,
                ErrorDetails(
                        errorDetails.message,
                        errorDetails.statusCode.value.toString(),
                        true,
                        null,
                        null),
                NetflixPlatformProvider.gamePlaySessionId))

        // Tell the QoE layer that rendering has completed
        activity?.reportRenderCompleted(RenderCompletionReason.ERROR)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a Listener fails at once with IllegalStateException, whose message
        // starts with the context's toString.
        listener = context as? Listener ?: throw IllegalStateException(context.toString() + SdkErrorActivity.decryptString(""))
    }

    /**
     * Forwards only logout completion, calling onFinish whatever the status is; the other
     * callbacks do nothing.
     */
    private class LogoutCallback(private val listener: Listener) : UserAgentCallback {
        override fun onLoginComplete(status: Status, userId: String?, name: String?) = Unit

        override fun onLogoutComplete(status: Status, localizedMessage: String?) {
            listener.onFinish()
        }

        override fun onProfileChangeComplete(status: Status, currentProfileGuid: String?, previousProfileGuid: String?, localizedMessage: String?) = Unit

        fun onRefreshProfilesComplete(status: Status) = Unit
    }
}
