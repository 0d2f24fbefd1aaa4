package viewbinding

import com.google.android.material.card.MaterialCardView
import com.netflix.mediaclient.ui.widget.NetflixTextView

/** Views of the layout achievement_count_group. */
class AchievementCountGroupBinding(
    val root: MaterialCardView,
    val achievementCount: NetflixTextView,
    val achievementCountGroup: MaterialCardView,
)
