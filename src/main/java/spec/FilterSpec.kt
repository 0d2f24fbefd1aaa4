package spec

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import filter.AchievementFilter

/** Matches the achievements that any of its [filters] matches. */
class FilterSpec(private val filters: List<AchievementFilter>) : AchievementFilter {
    override fun matches(achievement: Achievement): Boolean = filters.any { it.matches(achievement) }
}
