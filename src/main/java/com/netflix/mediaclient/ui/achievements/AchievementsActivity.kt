/*
 * Hosts AchievementsFragment in its own activity. It hands the fragment the optional recent
 * achievement ids, which startAchievementsActivity stores in the launch intent under a fixed key.
 * The fragment is added under a tag, and onNetworkChange uses that tag later to find the fragment
 * and forward network changes to it.
 */
package com.netflix.mediaclient.ui.achievements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

class AchievementsActivity : SdkBaseActivity() {

    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.AchievementsActivity

    override val uiScreen: AppView
        get() = AppView.achievementsList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.achievements_activity)


        // Only on a first start: after recreation the fragment manager restores the tagged
        // fragment itself, and adding it again would give a second copy.
        if (savedInstanceState == null) {
            // commitNow makes the fragment findable by its tag as soon as onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container,
                    AchievementsFragment.newInstance(recentIdsFromIntent(intent)),
                    AchievementsViewModel.nQT(""))
                .commitNow()
        }
    }

    companion object {
        private val recentIdsExtraKey = AchievementsViewModel.nQT("")

        private fun recentIdsFromIntent(intent: Intent) = intent.getStringArrayListExtra(recentIdsExtraKey)

        fun startAchievementsActivity(
            context: Context,
            recentAchievementIds: List<String>? = null,
            newTask: Boolean = false,
        ) {
            Intent(context, AchievementsActivity::class.java).apply {
                if (newTask) {
                    // Android requires a new task when an activity is started from a context that
                    // is not an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // A null list adds no extra, so recentIdsFromIntent returns null for that launch.
                recentAchievementIds?.let {
                    putStringArrayListExtra(recentIdsExtraKey, ArrayList(recentAchievementIds))
                }
                context.startActivity(this)
            }
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        supportFragmentManager.findFragmentByTag(AchievementsViewModel.nQT(""))
            ?.let { fragment ->
                (fragment as? AchievementsFragment)?.onNetworkChange()
            }
    }

}
