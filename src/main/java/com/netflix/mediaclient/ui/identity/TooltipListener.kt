package com.netflix.mediaclient.ui.identity

/** Records that the suggest-handle tooltip was dismissed, so that it is not shown again. */
internal class TooltipListener(private val fragment: IdentityFragment) : (Boolean) -> Unit {
    override fun invoke(byUser: Boolean) {
        fragment.viewModel.onTooltipDismissed()
    }
}
