package featureflags

import autohandle.FeatureFlagsCallback
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** Reads the profiles' flags from the NGP store for a [FeatureFlagsCallback]. */
class FeatureFlagsListener(private val callback: FeatureFlagsCallback) :
    NgpStoreApi.ReadCallback<List<NgpStoreApi.ProfileFeatureFlags>> {

    override fun isResponseValid(response: List<NgpStoreApi.ProfileFeatureFlags>?): Boolean = response != null

    override fun onNgpStoreReadDone(response: List<NgpStoreApi.ProfileFeatureFlags>?) {
        callback.onFeatureFlagsRead(response.orEmpty())
    }
}
