/*
 * Callback told when a screen's rendering ends, and why.
 */
package com.netflix.nfgsdk.internal.qoe.api.navigation

interface RenderCompletionListener {
    fun onRenderEnded(reason: RenderCompletionReason)
}
