/*
 * Data access for the identity screen. Handle checks, setting a handle and fetching suggestions
 * are suspend calls, while the profile list arrives through a callback with status, profiles and
 * the updated profile. The tooltip pair records whether the suggestion tip has been shown.
 */
package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import handle.SuggestedHandle

internal interface IdentityRepository {
    suspend fun checkHandleAvailability(handle: String): CheckHandleAvailabilityRequest.Result
    suspend fun setHandle(handle: String): SetHandleRequest.Result
    suspend fun fetchSuggestedHandle(): SuggestedHandle
    fun getProfilesList(onResponse: (status: Status?, profiles: List<UserProfile>, updatedProfile: UserProfile?) -> Unit)
    suspend fun usePrefetchedSuggestedHandle(): SuggestedHandle
    fun shouldShowSuggestHandleTooltip(): Boolean
    fun suggestHandleTooltipShown()
}
