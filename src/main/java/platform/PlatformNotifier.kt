package platform

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import java.util.concurrent.CopyOnWriteArrayList

/** Tells the SDK's screens what happened in the platform: achievements that the player has just unlocked. */
class PlatformNotifier {
    fun interface AchievementsListener {
        fun onAchievementsUnlocked(achievements: List<Achievement>)
    }

    private val achievementsListeners = CopyOnWriteArrayList<AchievementsListener>()

    fun addAchievementsListener(listener: AchievementsListener) {
        achievementsListeners.add(listener)
    }

    fun notifyAchievementsUnlocked(achievements: List<Achievement>) {
        if (achievements.isNotEmpty()) achievementsListeners.forEach { it.onAchievementsUnlocked(achievements) }
    }
}
