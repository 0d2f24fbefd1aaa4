package qoe

import android.app.Activity
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

/** Ends the activity's render session with [reason]. */
fun Activity.reportRenderCompleted(reason: RenderCompletionReason) {
    (this as? NetflixActivity)?.endRenderNavigationLevelSession(reason)
}
