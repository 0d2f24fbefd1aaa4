package com.netflix.mediaclient.ui.identity

import android.view.View
import androidx.lifecycle.Observer

/** Enables the suggest-handle [button] when a suggestion can be asked for. */
internal class SuggestHandleStateObserver(private val button: View) : Observer<IdentityViewModel.SuggestHandleState> {
    override fun onChanged(state: IdentityViewModel.SuggestHandleState?) {
        button.isEnabled = state == IdentityViewModel.SuggestHandleState.ENABLED
    }
}
