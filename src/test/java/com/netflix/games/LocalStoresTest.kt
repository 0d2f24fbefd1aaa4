/*
 * Opens each Room database in memory, writes through its DAO and reads back, checking the result
 * by equality with what was written. This tests the hand-written insert and read queries,
 * including NULL columns, enum names and the ids that SQLite assigns. Each test opens its own
 * database, so nothing carries over between tests.
 */
package com.netflix.games

import androidx.room.Room
import androidx.room.RoomDatabase
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.stats.db.Stat
import com.netflix.games.progression.stats.db.StatsDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.CloudSaveDatabase
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestDatabase
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.AchievementState
import types.AchievementType

@RunWith(RobolectricTestRunner::class)
class LocalStoresTest {
    /**
     * An in-memory database keeps nothing after the test. allowMainThreadQueries stops Room from
     * rejecting queries made on the test's thread.
     */
    private fun <T : RoomDatabase> open(klass: Class<T>): T =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), klass).allowMainThreadQueries().build()

    @Test
    fun statIsWrittenAndReadByOwner() {
        val dao = open(StatsDatabase::class.java).statDao()
        val stat = Stat("levels", "progress", "player-1", 1L, 2L, 3, 1L)
        dao.insert(stat)
        // Same stat name, other owner: the key (statName, statOwner) keeps both rows, and getStats
        // returns only player-1's.
        dao.insert(Stat("levels", "progress", "player-2", 1L, 2L, 9, 1L))
        assertEquals(listOf(stat), dao.getStats("player-1"))
    }

    @Test
    fun achievementIsWrittenAndRead() {
        val dao = open(AchievementDatabase::class.java).achievementDao()
        // The nulls check that stringOrNull and longOrNull read NULL back as null, and HIDDEN and
        // UNLOCKED check that enums survive being stored by name.
        val entry = AchievementEntry("a1", "First steps", null, "https://img/a1", null, null, null, 5L, null, null,
            AchievementState.UNLOCKED, null, 7L, AchievementType.HIDDEN, 10, 20)
        dao.insertAll(listOf(entry))
        assertEquals(listOf(entry), dao.getAll())
    }

    @Test
    fun slotIsWrittenAndRead() {
        val dao = open(CloudSaveDatabase::class.java).slotDao()
        val slot = Slot("user-1", "slot-a", null, 1, "2024-01-01", "etag-1", null)
        dao.insert(slot)
        assertEquals(slot, dao.getSlot("user-1", "slot-a"))
        // A key with no row gives null, not an exception.
        assertNull(dao.getSlot("user-1", "slot-b"))
    }

    @Test
    fun requestIsQueuedWithItsRowId() {
        val dao = open(RequestDatabase::class.java).requestDao()
        // The 0 passed as rowId is ignored. The id returned by insert is the one getAll reports.
        val entry = RequestEntry(0, "/cloudsave/slot-a", "PUT", "{}", 11L, "slot-a", 0)
        val rowId = dao.insert(entry)
        assertEquals(listOf(RequestEntry(rowId, "/cloudsave/slot-a", "PUT", "{}", 11L, "slot-a", 0)), dao.getAll())
    }
}
