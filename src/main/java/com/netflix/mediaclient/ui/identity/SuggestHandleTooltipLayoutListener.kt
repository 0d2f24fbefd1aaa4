package com.netflix.mediaclient.ui.identity

import android.view.View
import android.view.ViewTreeObserver

/** Shows the suggest-handle tooltip over [anchor] once it has been laid out. */
internal class SuggestHandleTooltipLayoutListener(
    private val anchor: View,
    private val fragment: IdentityFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.showTooltip(anchor)
    }
}
