/*
 * Room's open-helper delegate for the stats database. It creates and drops the single stats table,
 * and on open it gives the database to StatsDatabase_Impl before running its registered callbacks.
 */
package com.netflix.games.progression.stats.db

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import statdao.StatDaoImpl

/**
 * Creates, opens and drops the stats table for [StatsDatabase_Impl].
 */
class StatsDatabaseCallback(private val database: StatsDatabase_Impl, version: Int) : RoomOpenHelper.Delegate(version) {

    public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL(StatDaoImpl.CREATE_TABLE_SQL)
    }

    public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `${StatDaoImpl.TABLE}`")
        // Registered callbacks hear of the destructive migration only after the table is gone.
        StatsDatabase_Impl.getCallbacksForDrop(database)?.forEach { (it as RoomDatabase.Callback).onDestructiveMigration(db) }
    }

    public override fun onCreate(db: SupportSQLiteDatabase) {
        StatsDatabase_Impl.getCallbacksForCreate(database)?.forEach { (it as RoomDatabase.Callback).onCreate(db) }
    }

    public override fun onOpen(db: SupportSQLiteDatabase) {
        // The database is set and invalidation tracking started before the open callbacks run, so
        // those callbacks see a ready database.
        StatsDatabase_Impl.setDatabase(database, db)
        StatsDatabase_Impl.initInvalidationTracker(database, db)
        StatsDatabase_Impl.getCallbacksForOpen(database)?.forEach { (it as RoomDatabase.Callback).onOpen(db) }
    }

    public override fun onPreMigrate(db: SupportSQLiteDatabase) {}

    public override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    /**
     * The schema is always reported valid, so Room never fails an open on a schema mismatch.
     */
    public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)
}
