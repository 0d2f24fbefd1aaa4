/*
 * Tracks the resumed activity through application-wide lifecycle callbacks and, when the notifier
 * reports unlocked achievements, adds a banner naming them to that activity's content view on the
 * main thread. The banner removes itself after five seconds; a tap removes it and opens the
 * achievements screen with the achievements' ids. With no resumed activity the notice is dropped,
 * not kept for later.
 */
package n2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R
import java.lang.ref.WeakReference
import lifecycle.SimpleActivityLifecycleCallbacks
import platform.PlatformNotifier

/**
 * Shows a banner over the app's screen when the player unlocks achievements; tapping it opens the achievements
 * screen with the unlocked ones highlighted.
 */
class AchievementNotifications(
    private val context: Context,
    notifier: PlatformNotifier,
    private val gamePlaySessionId: String?,
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Weak so the activity is not kept alive by this object; null between a pause and the next
     * resume.
     */
    private var resumedActivity: WeakReference<Activity>? = null

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                resumedActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Compared by identity so that a pause arriving after another activity's resume
                // does not clear the newer one.
                if (resumedActivity?.get() === activity) resumedActivity = null
            }
        })
        // The notifier calls listeners on the thread that notifies, so the view work is posted to
        // the main looper.
        notifier.addAchievementsListener { achievements -> mainHandler.post { show(achievements) } }
    }

    private fun show(achievements: List<Achievement>) {
        val activity = resumedActivity?.get() ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Inflated with the content view as parent for its layout params but not attached; it is
        // added only after its text and click handler are set.
        val banner = LayoutInflater.from(activity).inflate(R.layout.achievement_notification, content, false) as NetflixTextView
        banner.text = activity.getString(R.string.achievement_notification_unlocked, achievements.joinToString { it.name })
        banner.setOnClickListener {
            content.removeView(banner)
            AchievementsActivity.startAchievementsActivity(context, achievements.map { it.achievementId }, true)
        }
        content.addView(banner)
        // The delayed removal also runs after a tap already removed the banner; removing a view
        // that is no longer a child does nothing.
        mainHandler.postDelayed({ content.removeView(banner) }, BANNER_MILLIS)
        Log.debug(TAG, "achievement notification shown, game play session $gamePlaySessionId")
    }

    private companion object {
        const val TAG = "AchievementNotifications"
        const val BANNER_MILLIS = 5_000L
    }
}
