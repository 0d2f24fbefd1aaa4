package filter

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus

/** Locked achievements whose details are hidden until they unlock. */
object HiddenFilter : AchievementFilter {
    override fun matches(achievement: Achievement): Boolean =
        (achievement.status as? AchievementStatus.HiddenStatus)?.isHidden == true
}
