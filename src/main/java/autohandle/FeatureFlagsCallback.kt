package autohandle

import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** Hands the profiles' flags read from the NGP store to the auto-handle agent. */
class FeatureFlagsCallback(private val autoHandleAgent: AutoHandleAgent) {
    fun onFeatureFlagsRead(flags: List<NgpStoreApi.ProfileFeatureFlags>) {
        autoHandleAgent.profileFeatureFlags = flags
    }
}
