/*
 * Whatever class is asked for, returns a ProfilesGateViewModel over a new
 * ProfilesGateRepositoryImpl; the cast is unchecked.
 */
package com.netflix.mediaclient.ui.profiles_gate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfilesGateViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProfilesGateViewModel(ProfilesGateRepositoryImpl()) as T
}
