/*
 * Passes the end of a render, with its reason, to RenderCompletionHelper using the fragment's host
 * activity.
 */
package com.netflix.mediaclient.ui.menu

import androidx.fragment.app.FragmentActivity
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import rendering.RenderCompletionHelper

class MenuFragmentRenderCompletionListener(private val fragment: MenuFragment) : RenderCompletionListener {
    override fun onRenderEnded(reason: RenderCompletionReason) {
        // With no host activity the event is dropped, since the helper needs an activity.
        fragment.activity?.let { activity: FragmentActivity -> RenderCompletionHelper.handleRenderEnded(activity, reason) }
    }

}
