/*
 * Keeps a local queue of cloud-save requests in one table, using SQL written by hand. insert binds
 * an entry's fields to a compiled INSERT, lets SQLite pick the row id, writes that id back into
 * the entry and returns it. getAll reads every row back in rowId order, which is the order the
 * rows were queued. The table name and schema in the companion must match the columns both queries
 * name.
 */
package requests

import androidx.room.RoomDatabase
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import store.stringOrNull

/**
 * The request-queue queries, over the table that RequestDatabase_Impl creates.
 */
internal class RequestDaoImpl(private val db: RoomDatabase) : RequestDao {

    override fun insert(entry: RequestEntry): Long {
        // Room's check that fails fast when a blocking query is made inside a suspending Room
        // transaction.
        db.assertNotSuspendingTransaction()
        // The rowId column is left out of the list, so AUTOINCREMENT assigns it. Bind indexes are
        // 1-based and follow the column list.
        db.compileStatement(
            "INSERT INTO `$TABLE` (`url`,`method`,`body`,`timestamp`,`key`,`retryCount`) VALUES (?,?,?,?,?,?)"
        ).use { statement ->
            statement.bindString(1, entry.url)
            statement.bindString(2, entry.method)
            // The body is the only nullable column here, so a missing body goes in as NULL.
            entry.body?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            statement.bindLong(4, entry.timestamp)
            statement.bindString(5, entry.key)
            statement.bindLong(6, entry.retryCount.toLong())
            // Whatever rowId the caller passed in (for example 0) is replaced by the id SQLite
            // assigned.
            entry.rowId = statement.executeInsert()
        }
        return entry.rowId
    }

    override fun getAll(): List<RequestEntry> {
        db.assertNotSuspendingTransaction()
        // An empty table gives an empty list. The cursor is closed by use even if a column lookup
        // throws.
        return db.query("SELECT * FROM `$TABLE` ORDER BY `rowId`", null).use { c ->
            val entries = ArrayList<RequestEntry>()
            while (c.moveToNext()) {
                entries.add(
                    RequestEntry(
                        c.getLong(c.getColumnIndexOrThrow("rowId")),
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("method")),
                        c.stringOrNull("body"),
                        c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        c.getString(c.getColumnIndexOrThrow("key")),
                        c.getInt(c.getColumnIndexOrThrow("retryCount"))
                    )
                )
            }
            entries
        }
    }

    companion object {
        const val TABLE = "requests"

        /**
         * Because of AUTOINCREMENT, ids only grow and are not handed out again after a row is
         * deleted.
         */
        const val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `$TABLE` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`url` TEXT NOT NULL, `method` TEXT NOT NULL, `body` TEXT, `timestamp` INTEGER NOT NULL, `key` TEXT NOT NULL, " +
            "`retryCount` INTEGER NOT NULL)"
    }
}
