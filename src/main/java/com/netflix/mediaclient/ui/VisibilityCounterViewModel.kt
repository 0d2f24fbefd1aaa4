/*
 * Ties UiVisibilityManager's counter to this ViewModel's lifetime: construction increments it and
 * onCleared decrements it, so each instance adds one matched pair.
 */
package com.netflix.mediaclient.ui

import androidx.lifecycle.ViewModel
import com.netflix.mediaclient.Log

class VisibilityCounterViewModel : ViewModel() {

    init {
        Log.log(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
        UiVisibilityManager.incrementActivityCounter()
    }
    override fun onCleared() {
        super.onCleared()
        Log.log(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
        UiVisibilityManager.decrementActivityCounter()
    }

    companion object
}
