/*
 * Stores at most one cloud-save slot per pair of userId and key. insert is an upsert: a second
 * insert for the same pair replaces the whole row, not only the fields that changed. getSlot reads
 * that one row back, or null when the pair is absent.
 */
package slots

import androidx.room.RoomDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import store.stringOrNull

/**
 * The slot queries, over the table that CloudSaveDatabase_Impl creates.
 */
internal class SlotDaoImpl(private val db: RoomDatabase) : SlotDao {

    override fun insert(slot: Slot) {
        db.assertNotSuspendingTransaction()
        // The array is Any? because payload, createdAt, etag and errorMessage may be null, and
        // those are bound as NULL.
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO `$TABLE` (`userId`,`key`,`payload`,`state`,`createdAt`,`etag`,`errorMessage`) VALUES (?,?,?,?,?,?,?)",
            arrayOf<Any?>(slot.userId, slot.key, slot.payload, slot.state, slot.createdAt, slot.etag, slot.errorMessage)
        )
    }

    override fun getSlot(userId: String, key: String): Slot? {
        db.assertNotSuspendingTransaction()
        return db.query("SELECT * FROM `$TABLE` WHERE `userId` = ? AND `key` = ?", arrayOf(userId, key)).use { c ->
            if (!c.moveToFirst()) return null
            Slot(
                c.getString(c.getColumnIndexOrThrow("userId")),
                c.getString(c.getColumnIndexOrThrow("key")),
                c.stringOrNull("payload"),
                c.getInt(c.getColumnIndexOrThrow("state")),
                c.stringOrNull("createdAt"),
                c.stringOrNull("etag"),
                c.stringOrNull("errorMessage")
            )
        }
    }

    companion object {
        const val TABLE = "slots"

        /**
         * This composite key is what makes INSERT OR REPLACE overwrite a slot rather than add a
         * second one.
         */
        const val CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `$TABLE` (`userId` TEXT NOT NULL, `key` TEXT NOT NULL, `payload` TEXT, " +
            "`state` INTEGER NOT NULL, `createdAt` TEXT, `etag` TEXT, `errorMessage` TEXT, PRIMARY KEY(`userId`, `key`))"
    }
}
