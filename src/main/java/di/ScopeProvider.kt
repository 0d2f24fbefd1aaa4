package di

import com.netflix.games.NetflixGames
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo

/** What the SDK's screens take from the running SDK. */
object ScopeProvider {
    /** The current player's achievements, as the running SDK holds them. */
    fun provide(): AchievementsRepo = NetflixGames.getInstance().achievementsRepo
}
