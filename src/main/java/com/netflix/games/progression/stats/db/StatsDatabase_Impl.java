/*
 * Room database implementation for stat records. It builds the SQLite open helper around a schema
 * callback and two identity hashes, tracks a single table for invalidation, wipes data on request
 * and lazily hands out one shared DAO. The SQL text, hashes and table name are static strings that
 * initStrings fills when the class loads, before any instance method can read them. The static
 * accessors let the open-helper callback, which is built with this instance, reach the inherited
 * callback list and database handle and set up the tracker.
 */
package com.netflix.games.progression.stats.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import statdao.StatDao;
import statdao.StatDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatsDatabase_Impl extends StatsDatabase {

    static String checkpointQuery;

    static String deleteAllSql;

    static String identityHash;

    static String legacyIdentityHash;

    static String statTableName;

    static String vacuumSql;

    /**
     * Volatile so that the double-checked locking in statDao publishes a fully constructed DAO to
     * other threads.
     */
    public volatile StatDaoImpl dao;

    // Accessors to the protected RoomDatabase state, used by the open-helper callback.
    public static List getCallbacksForDrop(StatsDatabase_Impl impl) {
        // The drop, create and open getters all return this same inherited list.
        return impl.mCallbacks;
    }

    public static List getCallbacksForCreate(StatsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacksForOpen(StatsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(StatsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    public static void initInvalidationTracker(StatsDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper compares the identity hashes with the schema stored in the database when
        // it opens, and it runs the schema callback for create and open.
        final RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new StatsDatabaseCallback(this, 1), identityHash, legacyIdentityHash);
        // The configuration carries the context, the database name and the RoomOpenHelper as
        // callback. The factory taken from the same configuration builds the real helper.
        final SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views, so only the one named
        // table is watched.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), statTableName);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the configuration allows main-thread queries, because
        // this blocks on disk I/O.
        assertNotMainThread();
        final SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // The delete runs inside a transaction, so it commits or rolls back as one unit.
            writableDatabase.execSQL(StatsDatabase_Impl.deleteAllSql);
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs after endTransaction even when the delete throws. The cursor is closed at once
            // because only running the query matters.
            writableDatabase.query(StatsDatabase_Impl.checkpointQuery).close();
            // Skipped when an enclosing transaction is still open on the connection, for example
            // when clearAllTables is called inside another transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL(StatsDatabase_Impl.vacuumSql);
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // The database has no auto-migrations. A new empty list is returned on each call.
        return new ArrayList<Migration>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        // Registers the DAO with an empty list, meaning it needs no type converters.
        map.put(StatDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public StatDao statDao() {
        // Double-checked locking: the unlocked read returns quickly once the DAO exists. The
        // second read under the lock stops two threads from each building a DAO.
        StatDao statDao = dao;
        if (statDao != null) {
            return statDao;
        }
        synchronized (this) {
            statDao = dao;
            if (statDao == null) {
                statDao = new StatDaoImpl(this);
                dao = (StatDaoImpl) statDao;
            }
            return statDao;
        }
    }

    static {
        initStrings(false);
    }

    /**
     * Fills all six static strings. Passing true repeats the work through a nested call, with the
     * same outcome.
     */
    public static void initStrings(final boolean recurse) {
        if (recurse) {
            initStrings(false);
        }
        StatsDatabase_Impl.checkpointQuery = Stat.decodeString("");
        StatsDatabase_Impl.legacyIdentityHash = Stat.decodeString("");
        StatsDatabase_Impl.vacuumSql = Stat.decodeString("");
        StatsDatabase_Impl.statTableName = Stat.decodeString("");
        StatsDatabase_Impl.identityHash = Stat.decodeString("");
        StatsDatabase_Impl.deleteAllSql = Stat.decodeString("");
    }
}
