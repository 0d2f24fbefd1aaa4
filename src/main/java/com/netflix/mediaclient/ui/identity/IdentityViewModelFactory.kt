/*
 * Supplies a ViewModelProvider with an IdentityViewModel built on a new IdentityRepositoryImpl,
 * and rejects any other class with an IllegalArgumentException.
 */
package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class IdentityViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for any supertype of IdentityViewModel.
        return if (modelClass.isAssignableFrom(IdentityViewModel::class.java)) {
            IdentityViewModel(IdentityRepositoryImpl()) as T
        } else {
            throw IllegalArgumentException(invalidModelMessage)
        }
    }

    private companion object {
        private val invalidModelMessage = IdentityViewModel.UsU("")
    }
}
