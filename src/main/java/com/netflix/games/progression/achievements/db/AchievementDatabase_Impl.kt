/*
 * Supplies Room with the single achievements table. The open helper creates the table, and on open
 * it records the database and starts invalidation tracking; the DAO is made once and shared.
 */
package com.netflix.games.progression.achievements.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import store.AchievementDao
import store.AchievementDaoImpl
import store.clearTable
import store.singleTableOpenHelper

/**
 * Room's implementation of [AchievementDatabase], written by hand (Room finds it by its name).
 */
class AchievementDatabase_Impl : AchievementDatabase() {
    @Volatile
    private var dao: AchievementDao? = null

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        singleTableOpenHelper(config, AchievementDaoImpl.TABLE, AchievementDaoImpl.CREATE_TABLE_SQL, IDENTITY_HASH, { mCallbacks }) { db ->
            mDatabase = db
            internalInitInvalidationTracker(db)
        }

    public override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), AchievementDaoImpl.TABLE)

    override fun clearAllTables() = clearTable(AchievementDaoImpl.TABLE)

    override fun achievementDao(): AchievementDao =
        dao ?: synchronized(this) { dao ?: AchievementDaoImpl(this).also { dao = it } }

    private companion object {
        const val IDENTITY_HASH = "achievements-1"
    }
}
