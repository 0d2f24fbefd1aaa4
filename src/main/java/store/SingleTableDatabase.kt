package store

import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The open helper that Room would generate for a database of one [table] at version 1, for the
 * hand-written *_Impl databases. RoomDatabase's state is protected, so the database hands in its
 * [callbacks] and what it does when [opened].
 */
internal fun singleTableOpenHelper(
    config: DatabaseConfiguration,
    table: String,
    createTableSql: String,
    identityHash: String,
    callbacks: () -> List<RoomDatabase.Callback>?,
    opened: (SupportSQLiteDatabase) -> Unit,
): SupportSQLiteOpenHelper {
    val delegate = object : RoomOpenHelper.Delegate(1) {
        public override fun createAllTables(db: SupportSQLiteDatabase) = db.execSQL(createTableSql)

        public override fun dropAllTables(db: SupportSQLiteDatabase) {
            db.execSQL("DROP TABLE IF EXISTS `$table`")
            callbacks()?.forEach { it.onDestructiveMigration(db) }
        }

        public override fun onCreate(db: SupportSQLiteDatabase) {
            callbacks()?.forEach { it.onCreate(db) }
        }

        public override fun onOpen(db: SupportSQLiteDatabase) {
            opened(db)
            callbacks()?.forEach { it.onOpen(db) }
        }

        public override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
    }
    val helper = RoomOpenHelper(config, delegate, identityHash, identityHash)
    return config.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(helper).build()
    )
}

/** Deletes every row of [table], as RoomDatabase.clearAllTables does. */
internal fun RoomDatabase.clearTable(table: String) {
    assertNotMainThread()
    val db = openHelper.writableDatabase
    try {
        beginTransaction()
        db.execSQL("DELETE FROM `$table`")
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}
