/*
 * Turns a count of live callers into one visible/hidden signal for registered listeners.
 * incrementActivityCounter and decrementActivityCounter are meant to be called in matched pairs,
 * as VisibilityCounterViewModel does over its lifetime. Hiding is put off by 500 ms, so a quick
 * hand-over between screens is not reported as hidden.
 */
package com.netflix.mediaclient.ui

import android.os.Handler
import android.os.Looper
import com.netflix.mediaclient.Log

object UiVisibilityManager {
    /**
     * Can stay true while activityCount is zero, until the delayed check in
     * decrementActivityCounter runs.
     */
    private var uiVisible = false;
    /**
     * Insertion-ordered, so listeners hear changes in registration order; registering the same
     * listener twice has no extra effect.
     */
    private val listeners = LinkedHashSet<UiVisibilityListener>()
    private var activityCount = 0

    interface UiVisibilityListener {
        fun onNetflixUiVisibilityChange(visible: Boolean)
    }

    fun incrementActivityCounter() {
        // When transitioning from 0 to 1 activity, we know that the UI
        // becomes visible.
        if (activityCount == 0) {
            if (!uiVisible) {
                Log.log(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
                uiVisible = true
                for (l in listeners) {
                    l.onNetflixUiVisibilityChange(true)
                }
            }
        }
        activityCount++
        Log.log(NetflixFragment.ULA(""), NetflixFragment.ULA("") + activityCount)
    }

    fun decrementActivityCounter() {
        activityCount--
        Log.log(NetflixFragment.ULA(""), NetflixFragment.ULA("") + activityCount)
        // The UI is reported as hidden only if no activity has been
        // counted again by the time the delay has passed.
        if (activityCount == 0) {
            Handler(Looper.getMainLooper()).postDelayed({
                // Example: the count falls from 1 to 0, then a new caller raises it back to 1
                // within 500 ms. This check sees 1 and does nothing, and because uiVisible stayed
                // true the increment sent nothing either, so listeners see no change.
                if (activityCount == 0) {
                    if (uiVisible) {
                        Log.log(NetflixFragment.ULA(""), NetflixFragment.ULA(""))
                        uiVisible = false
                        for (l in listeners) {
                            l.onNetflixUiVisibilityChange(false)
                        }
                    }
                }
            }, 500)
        }
    }

    fun registerUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners.add(listener)
    }

    fun removeUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners.remove(listener)
    }

}
