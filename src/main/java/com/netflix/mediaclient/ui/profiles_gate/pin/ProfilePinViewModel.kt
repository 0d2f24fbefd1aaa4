/*
 * Drives the profile PIN screen by posting one Event on navigateTo for each user action, for the
 * UI to observe. selectProfile first posts Loading, then hands the profile id and entered PIN to
 * the repository. Its callback maps the result to ShowError, the handle-creation flow, or Close.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.ProfileHandleCheck
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.SingleLiveEvent

class ProfilePinViewModel(private val repository: IProfilePinRepository) : ViewModel() {
    sealed class Event {

        object NavigateToHandleCreationFlow : Event()
        object Loading : Event()
        object Close : Event()
        object Cancelled : Event()

        data class ShowError(val status: Status) : Event()
    }

    val navigateTo = SingleLiveEvent<Event>()

    fun cancelPinSelection() {
        navigateTo.value = Event.Cancelled
    }

    fun selectProfile(profileId: String, enteredPin: String) {
        navigateTo.value = Event.Loading
        repository.selectProfile(profileId, enteredPin) { status: Status, profile: UserProfile? ->
            if (status.isSucceeded()) {
                // A successful call that returns a null profile goes to Close rather than to
                // handle creation.
                if ((profile != null) && ProfileHandleCheck.needsHandleCreation(profile)) {
                    navigateTo.value = Event.NavigateToHandleCreationFlow
                } else {
                    navigateTo.value = Event.Close
                }
            } else {
                navigateTo.value = Event.ShowError(status)
            }
        }
    }
}
