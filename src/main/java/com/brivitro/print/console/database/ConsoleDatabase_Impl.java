/*
 * Room database implementation for the print console, backed by four tables: print_console_isv,
 * print_console_isv_current, print_console_template and print_console_config. createOpenHelper
 * builds a RoomOpenHelper delegate at schema version 3 that creates, drops, validates and opens
 * these tables, and wraps it in an open helper made by the configuration's factory.
 * createInvalidationTracker registers the same four tables so observers learn of changes. Each DAO
 * getter lazily creates one DAO bound to this database, and clearAllTables empties all four tables
 * in one transaction.
 */
package com.brivitro.print.console.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brivitro.print.console.database.dao.ConsoleConfigDao;
import com.brivitro.print.console.database.dao.ConsoleConfigDaoImpl;
import com.brivitro.print.console.database.dao.ConsoleDao;
import com.brivitro.print.console.database.dao.ConsoleDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ConsoleDatabase_Impl extends ConsoleDatabase {
  /**
   * Volatile so that the double-checked locking in getConsoleDao publishes a fully built DAO to
   * other threads.
   */
  private volatile ConsoleDao consoleDao;

  /**
   * Backs getConfigDao despite its name; it is volatile for the same double-checked locking as
   * consoleDao.
   */
  private volatile ConsoleConfigDao isvDao;

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries,
    // since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if one delete
      // fails, the transaction is not marked successful and none of them is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `print_console_isv`");
      _db.execSQL("DELETE FROM `print_console_isv_current`");
      _db.execSQL("DELETE FROM `print_console_template`");
      _db.execSQL("DELETE FROM `print_console_config`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws, rolling back if setTransactionSuccessful
      // was not reached; the checkpoint and VACUUM below still run after that.
      super.endTransaction();
      // Runs a full write-ahead-log checkpoint so logged changes are moved into the main database
      // file; the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the four named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "print_console_isv","print_console_isv_current","print_console_template","print_console_config");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema version. The first hash string given with this delegate is the same
    // one that createAllTables stores in room_master_table, and Room compares the two when it
    // opens an existing database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each primary key is declared inline, and IF NOT EXISTS leaves an already present table
        // untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_console_isv` (`isvCode` TEXT NOT NULL, PRIMARY KEY(`isvCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_console_isv_current` (`isvCode` TEXT NOT NULL, PRIMARY KEY(`isvCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_console_template` (`code` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `version` INTEGER NOT NULL, `content` TEXT NOT NULL, `joinScript` TEXT, `isvCode` TEXT NOT NULL, `referenced` INTEGER NOT NULL, PRIMARY KEY(`code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `print_console_config` (`isvCode` TEXT NOT NULL, `openUpload` INTEGER NOT NULL, `fontAddress` TEXT, `boldFontAddress` TEXT, PRIMARY KEY(`isvCode`))");
        // room_master_table holds a single row, id 42, whose identity_hash ties the file to this
        // schema; INSERT OR REPLACE overwrites any earlier row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b7e002ae021cd3c05160a6edb7a712b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when Room falls back to destructive migration; after the drops, every registered
        // callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `print_console_isv`");
        _db.execSQL("DROP TABLE IF EXISTS `print_console_isv_current`");
        _db.execSQL("DROP TABLE IF EXISTS `print_console_template`");
        _db.execSQL("DROP TABLE IF EXISTS `print_console_config`");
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
        // mDatabase and the invalidation tracker are set before the user callbacks run, so a
        // callback that goes through this database already has change tracking in place.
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
        // Removes FTS sync triggers before a migration; this schema creates no FTS tables, so this
        // normally finds nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The tables are checked one after another. For each, a TableInfo built from the expected
        // columns is compared with TableInfo.read from the live database. The first mismatch
        // returns an invalid result naming the table, the entity class and both layouts.
        final HashMap<String, TableInfo.Column> _columnsPrintConsoleIsv = new HashMap<String, TableInfo.Column>(1);
        // The Column arguments are name, type, not-null flag, primary-key position (1 for the
        // first key column, 0 for a non-key column), default value and origin; here isvCode is
        // TEXT NOT NULL and forms the whole primary key.
        _columnsPrintConsoleIsv.put("isvCode", new TableInfo.Column("isvCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintConsoleIsv = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintConsoleIsv = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintConsoleIsv = new TableInfo("print_console_isv", _columnsPrintConsoleIsv, _foreignKeysPrintConsoleIsv, _indicesPrintConsoleIsv);
        final TableInfo _existingPrintConsoleIsv = TableInfo.read(_db, "print_console_isv");
        if (! _infoPrintConsoleIsv.equals(_existingPrintConsoleIsv)) {
          return new RoomOpenHelper.ValidationResult(false, "print_console_isv(com.brivitro.print.console.database.model.IsvCode).\n"
                  + " Expected:\n" + _infoPrintConsoleIsv + "\n"
                  + " Found:\n" + _existingPrintConsoleIsv);
        }
        final HashMap<String, TableInfo.Column> _columnsPrintConsoleIsvCurrent = new HashMap<String, TableInfo.Column>(1);
        _columnsPrintConsoleIsvCurrent.put("isvCode", new TableInfo.Column("isvCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintConsoleIsvCurrent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintConsoleIsvCurrent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintConsoleIsvCurrent = new TableInfo("print_console_isv_current", _columnsPrintConsoleIsvCurrent, _foreignKeysPrintConsoleIsvCurrent, _indicesPrintConsoleIsvCurrent);
        final TableInfo _existingPrintConsoleIsvCurrent = TableInfo.read(_db, "print_console_isv_current");
        if (! _infoPrintConsoleIsvCurrent.equals(_existingPrintConsoleIsvCurrent)) {
          return new RoomOpenHelper.ValidationResult(false, "print_console_isv_current(com.brivitro.print.console.database.model.CurrentIsvCode).\n"
                  + " Expected:\n" + _infoPrintConsoleIsvCurrent + "\n"
                  + " Found:\n" + _existingPrintConsoleIsvCurrent);
        }
        final HashMap<String, TableInfo.Column> _columnsPrintConsoleTemplate = new HashMap<String, TableInfo.Column>(8);
        _columnsPrintConsoleTemplate.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleTemplate.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleTemplate.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleTemplate.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleTemplate.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // joinScript is the only nullable column of this table, matching its CREATE TABLE
        // statement, which gives it no NOT NULL.
        _columnsPrintConsoleTemplate.put("joinScript", new TableInfo.Column("joinScript", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleTemplate.put("isvCode", new TableInfo.Column("isvCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleTemplate.put("referenced", new TableInfo.Column("referenced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintConsoleTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintConsoleTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintConsoleTemplate = new TableInfo("print_console_template", _columnsPrintConsoleTemplate, _foreignKeysPrintConsoleTemplate, _indicesPrintConsoleTemplate);
        final TableInfo _existingPrintConsoleTemplate = TableInfo.read(_db, "print_console_template");
        if (! _infoPrintConsoleTemplate.equals(_existingPrintConsoleTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "print_console_template(com.brivitro.print.console.database.model.ConsoleTemplate).\n"
                  + " Expected:\n" + _infoPrintConsoleTemplate + "\n"
                  + " Found:\n" + _existingPrintConsoleTemplate);
        }
        final HashMap<String, TableInfo.Column> _columnsPrintConsoleConfig = new HashMap<String, TableInfo.Column>(4);
        _columnsPrintConsoleConfig.put("isvCode", new TableInfo.Column("isvCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleConfig.put("openUpload", new TableInfo.Column("openUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // fontAddress and boldFontAddress are both nullable, while openUpload above is a non-null
        // INTEGER.
        _columnsPrintConsoleConfig.put("fontAddress", new TableInfo.Column("fontAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrintConsoleConfig.put("boldFontAddress", new TableInfo.Column("boldFontAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintConsoleConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintConsoleConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintConsoleConfig = new TableInfo("print_console_config", _columnsPrintConsoleConfig, _foreignKeysPrintConsoleConfig, _indicesPrintConsoleConfig);
        final TableInfo _existingPrintConsoleConfig = TableInfo.read(_db, "print_console_config");
        if (! _infoPrintConsoleConfig.equals(_existingPrintConsoleConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "print_console_config(com.brivitro.print.console.database.model.ConsoleConfig).\n"
                  + " Expected:\n" + _infoPrintConsoleConfig + "\n"
                  + " Found:\n" + _existingPrintConsoleConfig);
        }
        // Reached only when all four tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2b7e002ae021cd3c05160a6edb7a712b", "a6b174ae2050ac32b7d17af596b6cec3");
    // The helper gets the configuration's context and database name along with the callback above,
    // and the configuration's factory decides which SQLite implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public ConsoleConfigDao getConfigDao() {
    // Fast path without a lock once the DAO exists; the synchronized block checks the field again,
    // so two racing threads still create only one ConsoleConfigDaoImpl.
    if (isvDao != null) {
      return isvDao;
    } else {
      synchronized(this) {
        if(isvDao == null) {
          isvDao = new ConsoleConfigDaoImpl(this);
        }
        return isvDao;
      }
    }
  }

  @Override
  public ConsoleDao getConsoleDao() {
    // Same double-checked locking on this database instance as getConfigDao, so at most one
    // ConsoleDaoImpl is ever created.
    if (consoleDao != null) {
      return consoleDao;
    } else {
      synchronized(this) {
        if(consoleDao == null) {
          consoleDao = new ConsoleDaoImpl(this);
        }
        return consoleDao;
      }
    }
  }
}
