/*
 * Gives Room's CloudSaveDatabase a one-table database. singleTableOpenHelper opens it with the
 * slot table's schema, the open callback wires Room's state, and slotDao hands out one shared
 * SlotDaoImpl.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import slots.SlotDao
import slots.SlotDaoImpl
import store.clearTable
import store.singleTableOpenHelper

/**
 * Room's implementation of [CloudSaveDatabase], written by hand (Room finds it by its name).
 */
internal class CloudSaveDatabase_Impl : CloudSaveDatabase() {
    @Volatile
    private var dao: SlotDao? = null

    /**
     * The opened database is stored in mDatabase before the invalidation tracker starts on it.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        singleTableOpenHelper(config, SlotDaoImpl.TABLE, SlotDaoImpl.CREATE_TABLE_SQL, IDENTITY_HASH, { mCallbacks }) { db ->
            mDatabase = db
            internalInitInvalidationTracker(db)
        }

    public override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), SlotDaoImpl.TABLE)

    override fun clearAllTables() = clearTable(SlotDaoImpl.TABLE)

    /**
     * Double-checked locking on the volatile field creates the DAO once, even when threads race.
     */
    override fun slotDao(): SlotDao =
        dao ?: synchronized(this) { dao ?: SlotDaoImpl(this).also { dao = it } }

    private companion object {
        const val IDENTITY_HASH = "slots-1"
    }
}
