/*
 * Stores achievements in one table keyed by id. insertAll writes a batch inside one transaction,
 * and getAll maps every row back to an AchievementEntry. The two enum fields are stored as their
 * constant names and read back with valueOf. Nullable columns are read through stringOrNull and
 * longOrNull, declared at the end of this file, which the slot and request DAOs also import, so
 * they return null instead of a default for NULL cells.
 */
package store

import android.database.Cursor
import androidx.room.RoomDatabase
import com.netflix.games.progression.achievements.db.AchievementEntry
import types.AchievementType

/**
 * The achievement queries, over the table that AchievementDatabase_Impl creates.
 */
class AchievementDaoImpl(private val db: RoomDatabase) : AchievementDao {

    override fun insertAll(entries: List<AchievementEntry>) {
        db.assertNotSuspendingTransaction()
        val writable = db.openHelper.writableDatabase
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the rows already written in this call, so a batch lands whole or not at all.
        writable.beginTransaction()
        try {
            // An empty list commits an empty transaction. If two entries share an id, the later
            // one in the list wins.
            for (e in entries) {
                writable.execSQL(
                    "INSERT OR REPLACE INTO `$TABLE` (`id`,`name`,`description`,`imageUrl`,`category`,`thumbnailUrl`,`tag`,`createdAt`," +
                        "`updatedAt`,`expiresAt`,`status`,`note`,`timestamp`,`type`,`score`,`points`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    arrayOf<Any?>(
                        e.id, e.name, e.description, e.imageUrl, e.category, e.thumbnailUrl, e.tag, e.createdAt,
                        e.updatedAt, e.expiresAt, e.status.name, e.note, e.timestamp, e.type.name, e.score, e.points
                    )
                )
            }
            writable.setTransactionSuccessful()
        } finally {
            writable.endTransaction()
        }
    }

    override fun getAll(): List<AchievementEntry> {
        db.assertNotSuspendingTransaction()
        // There is no ORDER BY, so the order of the list is not defined by this query.
        return db.query("SELECT * FROM `$TABLE`", null).use { c ->
            val entries = ArrayList<AchievementEntry>()
            while (c.moveToNext()) {
                entries.add(
                    AchievementEntry(
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.stringOrNull("description"),
                        c.stringOrNull("imageUrl"),
                        c.stringOrNull("category"),
                        c.stringOrNull("thumbnailUrl"),
                        c.stringOrNull("tag"),
                        c.longOrNull("createdAt"),
                        c.longOrNull("updatedAt"),
                        c.longOrNull("expiresAt"),
                        AchievementState.valueOf(c.getString(c.getColumnIndexOrThrow("status"))),
                        c.stringOrNull("note"),
                        c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        AchievementType.valueOf(c.getString(c.getColumnIndexOrThrow("type"))),
                        c.getInt(c.getColumnIndexOrThrow("score")),
                        c.getInt(c.getColumnIndexOrThrow("points"))
                    )
                )
            }
            entries
        }
    }

    companion object {
        const val TABLE = "achievements"

        /**
         * Only id is the key, so a replace overwrites every column of that achievement, including
         * its status.
         */
        const val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `$TABLE` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, " +
            "`imageUrl` TEXT, `category` TEXT, `thumbnailUrl` TEXT, `tag` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, " +
            "`expiresAt` INTEGER, `status` TEXT NOT NULL, `note` TEXT, `timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, " +
            "`score` INTEGER NOT NULL, `points` INTEGER NOT NULL, PRIMARY KEY(`id`))"
    }
}

/** The text in [column], or null where the row holds none. */
internal fun Cursor.stringOrNull(column: String): String? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

/** The number in [column], or null where the row holds none. */
internal fun Cursor.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
