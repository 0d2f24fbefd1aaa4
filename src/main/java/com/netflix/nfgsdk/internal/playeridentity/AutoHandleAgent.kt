package com.netflix.nfgsdk.internal.playeridentity

import autohandle.SuggestedHandleStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import handle.SuggestedHandleResult
import org.json.JSONObject
import requests.RequestStatus

/**
 * Suggests game handles from the server, keeps one ready for the handle screen, and remembers per
 * profile whether the suggestion's tooltip has been shown.
 */
class AutoHandleAgent(val userAgent: UserAgent) {
    @Volatile
    var profileFeatureFlags: List<NgpStoreApi.ProfileFeatureFlags> = emptyList()

    @Volatile
    private var prefetched: SuggestedHandleResult? = null

    suspend fun fetchSuggestedHandle(): SuggestedHandleResult? {
        val result = UserGraphQLRequest.call(userAgent as UserAgentImpl, "SuggestedHandle",
            JSONObject().put("profileGuid", userAgent.currentProfileGuid))
        if (!result.status.isSucceeded()) return SuggestedHandleResult(SuggestedHandleStatus.ERROR)
        val data = result.data!!
        return SuggestedHandleResult(SuggestedHandleStatus.SUCCESS, data.getString("handle"), data.optLong("delayMillis"))
            .also { prefetched = it }
    }

    /** The suggestion fetched before, or a new one. */
    suspend fun usePrefetchedSuggestedHandle(): SuggestedHandleResult? = prefetched ?: fetchSuggestedHandle()

    /** A handle that was set is no longer a suggestion. */
    fun onSetHandleResult(result: SetHandleRequest.Result) {
        if (result.status == RequestStatus.OK) prefetched = null
    }

    fun suggestHandleTooltipShown() {
        val store = NetflixPlatformProvider.netflixPlatform?.serviceLocator?.ngpStoreApi ?: return
        val guid = userAgent.currentProfileGuid
        val flags = profileFeatureFlags.filter { it.profileGuid != guid } + NgpStoreApi.ProfileFeatureFlags(guid, true)
        profileFeatureFlags = flags
        store.writeFeatureFlagsStore(flags)
    }
}
