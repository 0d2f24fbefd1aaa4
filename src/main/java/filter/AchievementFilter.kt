package filter

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement

/** Chooses the achievements that a list shows. */
fun interface AchievementFilter {
    fun matches(achievement: Achievement): Boolean
}
