/*
 * Room database whose only member hands out the RequestDao.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db

import androidx.room.RoomDatabase

import requests.RequestDao

internal abstract class RequestDatabase : RoomDatabase() {
    abstract fun requestDao(): RequestDao
}
