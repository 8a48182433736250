/*
 * Opens the SQLite database holding one table, print_console_log_upload, keyed by a text printNo
 * with two integer flags. createOpenHelper gives RoomOpenHelper a delegate that creates, drops,
 * validates and opens the schema at version 1. onOpen records the live database and starts
 * invalidation tracking before user callbacks run. clearAllTables empties the table and then
 * compacts the file, and getLogDao lazily builds one LogDataUploadedDaoImpl and returns that same
 * instance on every later call.
 */
package com.brivitro.print.console.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brivitro.print.console.database.dao.LogDataUploadedDaoImpl;
import com.brivitro.print.console.database.dao.LogUploadDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ConsoleLogDatabase_Impl extends ConsoleLogDatabase {
  /**
   * Written once under the lock in getLogDao; volatile lets the unlocked read see a fully built
   * DAO from another thread.
   */
  private volatile LogUploadDao logUploadDao;

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed, because the
    // delete, checkpoint and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `print_console_log_upload`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction must end before the checkpoint and VACUUM. If a caller already had an
      // outer transaction open, inTransaction stays true and VACUUM is skipped, because SQLite
      // refuses it inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "print_console_log_upload");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version. The two literals passed after the delegate are compared
    // with the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_console_log_upload` (`printNo` TEXT NOT NULL, `isLogUploaded` INTEGER NOT NULL, `isCommandUploaded` INTEGER NOT NULL, PRIMARY KEY(`printNo`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps a single row. This literal must equal the
        // first literal given to RoomOpenHelper, or the next open fails its identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ed28fcd8c46a0db7f9671d9d085232a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `print_console_log_upload`");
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
        // The database and invalidation tracker are set up before any callback runs, so a
        // callback's onOpen can already query through this instance.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPrintConsoleLogUpload = new HashMap<String, TableInfo.Column>(3);
        // Primary key position 1 makes printNo the only key column; 0 on the other two columns
        // means they are not part of the key.
        _columnsPrintConsoleLogUpload.put("printNo", new TableInfo.Column("printNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleLogUpload.put("isLogUploaded", new TableInfo.Column("isLogUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleLogUpload.put("isCommandUploaded", new TableInfo.Column("isCommandUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintConsoleLogUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintConsoleLogUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintConsoleLogUpload = new TableInfo("print_console_log_upload", _columnsPrintConsoleLogUpload, _foreignKeysPrintConsoleLogUpload, _indicesPrintConsoleLogUpload);
        final TableInfo _existingPrintConsoleLogUpload = TableInfo.read(_db, "print_console_log_upload");
        // Any difference in column names, types, nullability or key from what TableInfo.read finds
        // on disk gives a failed result whose message lists both layouts.
        if (! _infoPrintConsoleLogUpload.equals(_existingPrintConsoleLogUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "print_console_log_upload(com.brivitro.print.console.database.model.LogDataUploaded).\n"
                  + " Expected:\n" + _infoPrintConsoleLogUpload + "\n"
                  + " Found:\n" + _existingPrintConsoleLogUpload);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3ed28fcd8c46a0db7f9671d9d085232a", "2464c736926d4bf1af0c9c6a4e4daf79");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public LogUploadDao getLogDao() {
    // This fast path takes no lock once the DAO exists. The second null check inside the lock
    // stops two threads from each building a DAO.
    if (logUploadDao != null) {
      return logUploadDao;
    } else {
      synchronized(this) {
        if(logUploadDao == null) {
          logUploadDao = new LogDataUploadedDaoImpl(this);
        }
        return logUploadDao;
      }
    }
  }
}
