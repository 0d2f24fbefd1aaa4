package filter

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement

/** Achievements whose details are shown: the unlocked ones and the locked ones that are not hidden. */
object VisibleFilter : AchievementFilter {
    override fun matches(achievement: Achievement): Boolean = !HiddenFilter.matches(achievement)
}
