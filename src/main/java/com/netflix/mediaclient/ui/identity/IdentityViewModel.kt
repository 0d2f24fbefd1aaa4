package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.action.ValidateInput
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/** State of the game handle screen: the current profile, the handle checks, saving and suggestions. */
internal class IdentityViewModel(private val repository: IdentityRepository) : ViewModel() {

    sealed class Event {
        class HandleAvailabilityResult(val status: CheckHandleAvailabilityRequest.Result?) : Event()
        class SetHandleResult(val status: SetHandleRequest.Result?) : Event()
    }

    enum class HandleCheckError { NOT_AVAILABLE, HIDE_ERROR, INVALID_CHAR, TOO_SHORT_COUNT, MAX_COUNT_EXCEEDED }

    enum class SuggestHandleState { ENABLED, DISABLED }

    val uiEvents = MutableLiveData<Event>()
    val profile = MutableLiveData<UserProfile?>()
    val suggestedHandle = MutableLiveData<String>()
    val showSuggestHandleTooltip = MutableLiveData<Boolean?>()
    val suggestHandleState = MutableLiveData(SuggestHandleState.DISABLED)

    /** The handle rules of the current profile. */
    val minLength: Int get() = profile.value?.handleConfiguration?.minLength ?: 1
    val maxLength: Int get() = profile.value?.handleConfiguration?.maxLength ?: Int.MAX_VALUE
    val regex: Regex get() = Regex(profile.value?.handleConfiguration?.pattern ?: ".*")

    private var suggestButtonJob: Job? = null
    private var suggestHandleJob: Job? = null
    private var availabilityJob: Job? = null
    private var validateInputSessionId: Long? = null

    fun fetchProfilesList() {
        repository.getProfilesList(FetchProfilesListCallback(this))
    }

    fun handleProfilesListResponse(status: Status?, profiles: List<UserProfile>, updatedProfile: UserProfile?) {
        profile.value = updatedProfile
        if (updatedProfile == null || suggestButtonJob != null) return
        // The suggest button comes on after a delay: when creating, once a suggestion is ready (then the tooltip)
        suggestButtonJob = viewModelScope.launch {
            if (updatedProfile.fullHandle.isNullOrEmpty()) {
                suggestHandleTooltipDelay(true, repository.usePrefetchedSuggestedHandle(), this@IdentityViewModel)
            } else {
                suggestHandleEnableDelay(this@IdentityViewModel)
            }
        }
    }

    fun checkHandleAvailability(handle: String) {
        cancelHandleAvailabilityCheck()
        availabilityJob = viewModelScope.launch {
            startValidateInputCLSession()
            val result = repository.checkHandleAvailability(handle)
            ensureActive()
            endValidateInputCLSession(result)
            uiEvents.value = Event.HandleAvailabilityResult(result)
        }
    }

    fun cancelHandleAvailabilityCheck() {
        availabilityJob?.cancel()
        // A cancelled check ends its CL session here: its job does not come back to end it
        Logger.endSession(validateInputSessionId)
        validateInputSessionId = null
    }

    fun setHandle(handle: String, isCreating: Boolean) {
        viewModelScope.launch {
            uiEvents.value = Event.SetHandleResult(repository.setHandle(handle))
        }
    }

    /** Fills the field with a suggested handle: the one fetched ahead when creating, else a new one. */
    fun suggestHandle(userInitiated: Boolean, isCreating: Boolean) {
        cancelSuggestHandleJob()
        suggestHandleJob = viewModelScope.launch {
            val suggestion = if (isCreating && !userInitiated) {
                repository.usePrefetchedSuggestedHandle()
            } else {
                repository.fetchSuggestedHandle()
            }
            ensureActive()
            suggestion.handle?.let { suggestedHandle.value = it }
        }
    }

    fun cancelSuggestHandleJob() {
        suggestHandleJob?.cancel()
    }

    fun showSuggestHandleTooltipIfNeeded() {
        if (repository.shouldShowSuggestHandleTooltip()) {
            showSuggestHandleTooltip.value = true
        }
    }

    fun onTooltipDismissed() {
        showSuggestHandleTooltip.value = false
        repository.suggestHandleTooltipShown()
    }

    fun startValidateInputCLSession() {
        val view = if (profile.value?.fullHandle.isNullOrEmpty()) AppView.createPublicHandle else AppView.editPublicHandle
        validateInputSessionId = Logger.startSession(ValidateInput(view, null, null, null, null))
    }

    fun endValidateInputCLSession(result: CheckHandleAvailabilityRequest.Result) {
        Logger.endSession(validateInputSessionId)
        validateInputSessionId = null
    }

    /** An alert that carries only [errorCode], for the CL event of a handle refused on the device. */
    fun createAlertFieldsWithErrorCodeForCL(errorCode: String): AlertFields? =
        AlertFields(null, null, errorCode, null, null)

    /** Keeps the typed text, so that the field shows it again when the screen is recreated. */
    fun updateEditTextFieldForStateRestore(text: String) {
        suggestedHandle.value = text
    }

    companion object {
        @JvmStatic
        fun UsU(s: String): String = NetflixFragment.ULA(s)
    }
}
