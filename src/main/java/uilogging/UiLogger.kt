/*
 * Tracks one presentation session per pair of activity and view. Showing a view starts a Logger
 * session and keeps its id under that pair's key. Dismissing it ends the session and drops the
 * key, and a dismissal with no matching show does nothing.
 */
package uilogging

import android.app.Activity
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.Presentation

/** Keeps the presentation sessions of the views that the SDK's screens show. */
class UiLogger {
    internal val sessions = HashMap<String, Long?>()
}

/**
 * The identity hash keeps two instances of the same Activity class apart.
 */
private fun key(activity: Activity, view: AppView) = "${System.identityHashCode(activity)}/$view"

fun UiLogger.logViewShown(activity: Activity, view: AppView) {
    // Showing the same view again in the same activity replaces the stored id.
    sessions[key(activity, view)] = Logger.startSession(Presentation(view, null))
}

fun UiLogger.logViewDismissed(activity: Activity, view: AppView) {
    // The check on the key makes a dismissal without a show end no session.
    if (sessions.containsKey(key(activity, view))) {
        Logger.endSession(sessions.remove(key(activity, view)))
    }
}
