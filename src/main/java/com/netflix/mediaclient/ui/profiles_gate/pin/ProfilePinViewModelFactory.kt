/*
 * Supplies ViewModelProvider with a ProfilePinViewModel backed by a new ProfilePinRepository.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfilePinViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that ProfilePinViewModel is not assignable to is rejected, so the unchecked
        // cast below holds.
        if (!modelClass.isAssignableFrom(ProfilePinViewModel::class.java)) {
            throw IllegalArgumentException(ProfilePinRepository.nAq(""))
        }

        @Suppress("UNCHECKED_CAST")
        return ProfilePinViewModel(ProfilePinRepository()) as T
    }
}
