package store

import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * Access to the achievements stored locally.
 */
interface AchievementDao {
    fun insertAll(entries: List<AchievementEntry>)

    fun getAll(): List<AchievementEntry>
}
