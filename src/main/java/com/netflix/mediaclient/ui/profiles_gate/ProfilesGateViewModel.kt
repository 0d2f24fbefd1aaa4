/*
 * Keeps the account's profiles for the profile gate and turns each user action into a navigation
 * Event. Every repository result arrives in a callback, which then sets either profiles or
 * navigateTo.
 */
package com.netflix.mediaclient.ui.profiles_gate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.ProfileHandleCheck
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.SingleLiveEvent

/** The profiles of the account, and where choosing one of them leads. */
class ProfilesGateViewModel(private val repository: ProfilesGateRepository) : ViewModel() {
    sealed class Event {
        object Close : Event()
        object NavigateToHandleFlow : Event()
        class ShowPinDialog(val profile: UserProfile) : Event()
        object ShowLoading : Event()
        class ShowError(val status: Status, val localizedMessage: String?) : Event()
    }

    val navigateTo = SingleLiveEvent<Event>()
    val profiles = MutableLiveData<List<UserProfile>?>()

    fun fetchProfilesList() {
        // The status is ignored, so whatever list the repository passes on a failure is published
        // as is.
        repository.getProfilesList { _, list -> profiles.value = list }
    }

    fun refreshProfilesList() {
        // Refetches only once the refresh reports back, whatever its status.
        repository.refreshProfiles { fetchProfilesList() }
    }

    fun logout() {
        repository.logout { _, _ -> navigateTo.value = Event.Close }
    }

    /** A locked profile asks for its PIN first; a profile that still needs a game handle goes on to create one. */
    fun selectProfile(profile: UserProfile) {
        if (profile.isProfilePinLocked) {
            navigateTo.value = Event.ShowPinDialog(profile)
            return
        }
        // Posted before the request; the callback later replaces it with the outcome.
        navigateTo.value = Event.ShowLoading
        // An empty PIN is passed, since locked profiles returned above and never reach this call.
        repository.selectProfile(profile.profileGuid, "") { status, selected, localizedMessage ->
            navigateTo.value = when {
                !status.isSucceeded() -> Event.ShowError(status, localizedMessage)
                // Falls back to the tapped profile when the repository returns none.
                ProfileHandleCheck.needsHandleCreation(selected ?: profile) -> Event.NavigateToHandleFlow
                else -> Event.Close
            }
        }
    }
}
