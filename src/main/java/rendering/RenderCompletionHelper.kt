package rendering

import android.app.Activity
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

object RenderCompletionHelper {
    /** Ends the render session of the SDK screen that [activity] shows. */
    @JvmStatic
    fun handleRenderEnded(activity: Activity, reason: RenderCompletionReason) {
        (activity as? NetflixActivity)?.endRenderNavigationLevelSession(reason)
    }
}
