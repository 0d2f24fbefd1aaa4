/*
 * Keeps stats in one table, one row per pair of statName and statOwner. insert replaces any row
 * with the same pair. getStats returns every row of one owner and reads each column back with the
 * getter that matches its type. Every column is NOT NULL, so neither query has a null case to
 * handle.
 */
package statdao

import androidx.room.RoomDatabase
import com.netflix.games.progression.stats.db.Stat

/**
 * The stat queries, over the table that StatsDatabaseCallback creates.
 */
class StatDaoImpl(private val db: RoomDatabase) : StatDao {

    override fun insert(stat: Stat) {
        db.assertNotSuspendingTransaction()
        // arrayOf<Any> works here because no Stat field written is nullable. count goes in as an
        // Int and the times and version as Longs.
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO `$TABLE` (`statName`,`statCategory`,`statOwner`,`createdAt`,`updatedAt`,`count`,`version`) VALUES (?,?,?,?,?,?,?)",
            arrayOf<Any>(stat.statName, stat.statCategory, stat.statOwner, stat.createdAt, stat.updatedAt, stat.count, stat.version)
        )
    }

    override fun getStats(statOwner: String): List<Stat> {
        db.assertNotSuspendingTransaction()
        // There is no ORDER BY, so rows come back in whatever order SQLite returns. An unknown
        // owner gives an empty list.
        return db.query("SELECT * FROM `$TABLE` WHERE `statOwner` = ?", arrayOf(statOwner)).use { c ->
            val stats = ArrayList<Stat>()
            while (c.moveToNext()) {
                stats.add(
                    Stat(
                        c.getString(c.getColumnIndexOrThrow("statName")),
                        c.getString(c.getColumnIndexOrThrow("statCategory")),
                        c.getString(c.getColumnIndexOrThrow("statOwner")),
                        c.getLong(c.getColumnIndexOrThrow("createdAt")),
                        c.getLong(c.getColumnIndexOrThrow("updatedAt")),
                        c.getInt(c.getColumnIndexOrThrow("count")),
                        c.getLong(c.getColumnIndexOrThrow("version"))
                    )
                )
            }
            stats
        }
    }

    companion object {
        const val TABLE = "stats"

        /**
         * statCategory is not part of the key. A stat with the same name and owner but another
         * category replaces the earlier row.
         */
        const val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `$TABLE` (`statName` TEXT NOT NULL, `statCategory` TEXT NOT NULL, " +
            "`statOwner` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `count` INTEGER NOT NULL, " +
            "`version` INTEGER NOT NULL, PRIMARY KEY(`statName`, `statOwner`))"
    }
}
