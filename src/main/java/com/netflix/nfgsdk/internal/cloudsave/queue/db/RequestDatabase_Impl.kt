package com.netflix.nfgsdk.internal.cloudsave.queue.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveException
import requests.RequestDao
import requests.RequestDaoImpl

/**
 * Room's implementation of [RequestDatabase], written by hand (Room finds it by its name).
 */
internal class RequestDatabase_Impl : RequestDatabase() {
    @Volatile
    private var dao: RequestDao? = null

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            public override fun createAllTables(db: SupportSQLiteDatabase) = db.execSQL(RequestDaoImpl.CREATE_TABLE_SQL)

            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `${RequestDaoImpl.TABLE}`")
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

    public override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), RequestDaoImpl.TABLE)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `${RequestDaoImpl.TABLE}`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun requestDao(): RequestDao =
        dao ?: synchronized(this) { dao ?: RequestDaoImpl(this).also { dao = it } }

    companion object {
        @JvmStatic
        fun decode(s: String): String = CloudSaveException.decode(s)

        private const val IDENTITY_HASH = "requests-1"
    }
}
