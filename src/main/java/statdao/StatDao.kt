package statdao

import com.netflix.games.progression.stats.db.Stat

/**
 * Access to the stats stored locally.
 */
interface StatDao {
    fun insert(stat: Stat)

    fun getStats(statOwner: String): List<Stat>
}
