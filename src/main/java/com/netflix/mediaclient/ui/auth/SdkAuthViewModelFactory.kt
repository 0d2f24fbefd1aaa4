/*
 * Builds SdkAuthViewModel instances for a saved-state owner, giving each a new SdkAuthRepository
 * and the SavedStateHandle that AbstractSavedStateViewModelFactory supplies for the requested key.
 */
package com.netflix.mediaclient.ui.auth

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class SdkAuthViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    public override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // Accepts SdkAuthViewModel itself or any supertype of it, such as ViewModel; any other
        // requested class throws.
        if (!modelClass.isAssignableFrom(SdkAuthViewModel::class.java)) {
            throw IllegalArgumentException("")
        }
        @Suppress("UNCHECKED_CAST")
        return SdkAuthViewModel(
            SdkAuthRepository(),
            handle
        ) as T
    }
}
