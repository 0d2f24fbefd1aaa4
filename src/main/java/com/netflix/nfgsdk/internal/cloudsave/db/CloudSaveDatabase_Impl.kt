package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import slots.SlotDao
import slots.SlotDaoImpl

/**
 * Room's implementation of [CloudSaveDatabase], written by hand (Room finds it by its name).
 */
internal class CloudSaveDatabase_Impl : CloudSaveDatabase() {
    @Volatile
    private var dao: SlotDao? = null

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            public override fun createAllTables(db: SupportSQLiteDatabase) = db.execSQL(SlotDaoImpl.CREATE_TABLE_SQL)

            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `${SlotDaoImpl.TABLE}`")
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            public override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            public override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            public override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }
        val helper = RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(helper).build()
        )
    }

    public override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), SlotDaoImpl.TABLE)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `${SlotDaoImpl.TABLE}`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun slotDao(): SlotDao =
        dao ?: synchronized(this) { dao ?: SlotDaoImpl(this).also { dao = it } }

    private companion object {
        const val IDENTITY_HASH = "slots-1"
    }
}
