/*
 * When shouldDelay is set, waits the suggested handle's own delayMillis. It then enables
 * suggesting before asking the view model to show the tooltip if needed.
 */
package com.netflix.mediaclient.ui.identity

import handle.SuggestedHandle
import kotlinx.coroutines.delay

internal suspend fun suggestHandleTooltipDelay(
    shouldDelay: Boolean,
    preloadedSuggestedHandle: SuggestedHandle,
    identityViewModel: IdentityViewModel
) {
    if(shouldDelay) {
        delay(preloadedSuggestedHandle.delayMillis)
    }
    identityViewModel.suggestHandleState.value = IdentityViewModel.SuggestHandleState.ENABLED
    identityViewModel.showSuggestHandleTooltipIfNeeded()
}
