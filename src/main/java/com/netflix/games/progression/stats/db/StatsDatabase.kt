package com.netflix.games.progression.stats.db

import androidx.room.RoomDatabase
import statdao.StatDao

abstract class StatsDatabase : RoomDatabase() {
    /**
     * Access to the Stat data access object
     */
    abstract fun statDao(): StatDao
}
