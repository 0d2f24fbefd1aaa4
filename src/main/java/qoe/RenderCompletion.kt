package qoe

import android.app.Activity
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import rendering.RenderCompletionHelper

/** Ends the activity's render session with [reason]. */
fun Activity.reportRenderCompleted(reason: RenderCompletionReason) = RenderCompletionHelper.handleRenderEnded(this, reason)
