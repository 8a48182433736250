/*
 * Room database implementation for the single Track table. createOpenHelper builds the SQLite
 * helper, whose delegate creates the schema, checks it on open and forwards lifecycle events to
 * the registered callbacks. trackDao hands out one TrackDaoImpl, created on first use.
 * clearAllTables empties Track in a transaction and then compacts the file. The invalidation
 * tracker watches only Track, so observers of queries on it hear about writes.
 */
package com.brivitro.framework.zmas.cat.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brivitro.framework.zmas.cat.db.dao.TrackDao;
import com.brivitro.framework.zmas.cat.db.dao.TrackDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * Written in the form Room generates for AppDatabase: the single table Track at schema version 2,
 * with the columns TrackDaoImpl binds.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked creation in trackDao publishes a fully built DAO to other
   * threads.
   */
  private volatile TrackDao _trackDao;

  @Override
  public void clearAllTables() {
    // Room's check that this blocking work does not run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Track`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the checkpoint moves the write-ahead log into the main
      // file, and VACUUM, which cannot run inside a transaction, gives the freed pages back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Track");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version; Room compares it with the version on disk to decide whether
    // migrations run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // reTryCount has DEFAULT 0 so that rows inserted without it still meet NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` TEXT, `moduleId` TEXT, `type` TEXT, `metricKey` TEXT, `reportTime` INTEGER NOT NULL, `data` TEXT, `upLoadStatus` INTEGER NOT NULL, `reTryCount` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is compared on later opens with the hash passed below, so a
        // schema change made without a version change is detected.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0c2e9a7d4c3b8e6f1a2d3c4b5a69')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration; after the drop, every registered callback is told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `Track`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised so that the tracker and later queries
        // use this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room drops its FTS sync triggers before migrating; this schema creates no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final TableInfo _existingTrack = TableInfo.read(_db, "Track");
        // The track columns the DAO reads must all be there.
        for (String _column : new String[]{"id", "messageId", "moduleId", "type", "metricKey", "reportTime", "data", "upLoadStatus", "reTryCount"}) {
          if (!_existingTrack.columns.containsKey(_column)) {
            return new RoomOpenHelper.ValidationResult(false, "Track(com.brivitro.framework.zmas.cat.db.entity.TrackEntity).\n"
                    + " Missing column " + _column + " in:\n" + _existingTrack);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0c2e9a7d4c3b8e6f1a2d3c4b5a69", "5b1f0c2e9a7d4c3b8e6f1a2d3c4b5a69");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration opens the database named there, with the callback above.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public TrackDao trackDao() {
    // Once the DAO exists it is returned without locking; the check inside synchronized makes sure
    // only one instance is ever created.
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDaoImpl(this);
        }
        return _trackDao;
      }
    }
  }
}
