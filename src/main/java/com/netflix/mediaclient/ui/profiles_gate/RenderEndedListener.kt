/*
 * Forwards an avatar's render-completion callback to RenderCompletionHelper with the fragment's
 * current activity and the reason; nothing happens once the fragment is detached.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import rendering.RenderCompletionHelper

class RenderEndedListener(private val fragment: ProfilesGateFragment) : RenderCompletionListener {
    override fun onRenderEnded(reason: RenderCompletionReason) {
        fragment.activity?.let {
            RenderCompletionHelper.handleRenderEnded(it, reason)
        }
    }
}
