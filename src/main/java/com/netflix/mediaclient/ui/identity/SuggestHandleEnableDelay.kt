/*
 * Waits three seconds, then sets the view model's suggest-handle state to ENABLED.
 */
package com.netflix.mediaclient.ui.identity

import kotlinx.coroutines.delay

internal suspend fun suggestHandleEnableDelay(identityViewModel: IdentityViewModel) {
    delay(3000L)
    identityViewModel.suggestHandleState.value = IdentityViewModel.SuggestHandleState.ENABLED
}
