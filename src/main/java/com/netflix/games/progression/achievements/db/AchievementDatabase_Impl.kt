package com.netflix.games.progression.achievements.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import store.AchievementDao
import store.AchievementDaoImpl

/**
 * Room's implementation of [AchievementDatabase], written by hand (Room finds it by its name).
 */
class AchievementDatabase_Impl : AchievementDatabase() {
    @Volatile
    private var dao: AchievementDao? = null

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            public override fun createAllTables(db: SupportSQLiteDatabase) = db.execSQL(AchievementDaoImpl.CREATE_TABLE_SQL)

            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `${AchievementDaoImpl.TABLE}`")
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

    public override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), AchievementDaoImpl.TABLE)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `${AchievementDaoImpl.TABLE}`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun achievementDao(): AchievementDao =
        dao ?: synchronized(this) { dao ?: AchievementDaoImpl(this).also { dao = it } }

    private companion object {
        const val IDENTITY_HASH = "achievements-1"
    }
}
