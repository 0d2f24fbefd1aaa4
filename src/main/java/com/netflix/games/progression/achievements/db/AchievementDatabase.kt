/*
 * Declares a Room database whose one accessor returns the achievement DAO.
 */
package com.netflix.games.progression.achievements.db

import androidx.room.RoomDatabase
import store.AchievementDao

abstract class AchievementDatabase : RoomDatabase() {
    abstract fun achievementDao(): AchievementDao
}
