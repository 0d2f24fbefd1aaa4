package rendering

import com.netflix.cl.Logger
import com.netflix.cl.model.event.session.action.RenderNavigationLevel
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import logging.ArgsCompanionBase

/** The render session of one SDK screen, from its start until its content has rendered. */
class RenderSessionTracker {
    var renderNavigationLevel: RenderNavigationLevel? = null

    /** Ends the open session, if any, for [reason]. */
    fun endSession(reason: RenderCompletionReason) {
        val level = renderNavigationLevel ?: return
        renderNavigationLevel = null
        Log.debug(logTag, "render session ended: $reason")
        Logger.endSession(level.id)
    }

    companion object : ArgsCompanionBase("RenderSessionTracker")
}
