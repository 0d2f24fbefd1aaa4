/*
 * Gives Room's RequestDatabase a one-table database for the request table, opened by
 * singleTableOpenHelper, with one lazily made RequestDaoImpl shared by all callers.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveException
import requests.RequestDao
import requests.RequestDaoImpl
import store.clearTable
import store.singleTableOpenHelper

/**
 * Room's implementation of [RequestDatabase], written by hand (Room finds it by its name).
 */
internal class RequestDatabase_Impl : RequestDatabase() {
    @Volatile
    private var dao: RequestDao? = null

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        singleTableOpenHelper(config, RequestDaoImpl.TABLE, RequestDaoImpl.CREATE_TABLE_SQL, IDENTITY_HASH, { mCallbacks }) { db ->
            mDatabase = db
            internalInitInvalidationTracker(db)
        }

    /**
     * The tracker watches only the request table, with no shadow tables or views.
     */
    public override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), RequestDaoImpl.TABLE)

    override fun clearAllTables() = clearTable(RequestDaoImpl.TABLE)

    /**
     * Double-checked locking on the volatile field makes the DAO once, even under concurrent
     * calls.
     */
    override fun requestDao(): RequestDao =
        dao ?: synchronized(this) { dao ?: RequestDaoImpl(this).also { dao = it } }

    companion object {
        /**
         * Passes the string to CloudSaveException.decode and returns its result.
         */
        @JvmStatic
        fun decode(s: String): String = CloudSaveException.decode(s)

        private const val IDENTITY_HASH = "requests-1"
    }
}
