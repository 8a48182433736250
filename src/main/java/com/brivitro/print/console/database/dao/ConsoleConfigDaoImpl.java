/*
 * Reads and writes rows of print_console_config through Room, with each call run as a suspend
 * function through CoroutinesRoom. insertConfig writes one ConsoleConfig inside a transaction and
 * replaces any row it clashes with. getConfig returns the first row whose isvCode matches, or
 * null.
 */
package com.brivitro.print.console.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivitro.print.console.database.model.ConsoleConfig;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConsoleConfigDaoImpl implements ConsoleConfigDao {
  private final RoomDatabase database;

  /**
   * Built once and reused by every insertConfig call; it binds the four fields in the column order
   * of its INSERT statement.
   */
  private final EntityInsertionAdapter<ConsoleConfig> insertionAdapter;

  public ConsoleConfigDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ConsoleConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row that clashes on a unique or primary key before
        // inserting, so a clash replaces the stored row instead of failing.
        return "INSERT OR REPLACE INTO `print_console_config` (`isvCode`,`openUpload`,`fontAddress`,`boldFontAddress`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConsoleConfig entity) {
        if (entity.getIsvCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIsvCode());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getConfig turns any
        // nonzero value back into true.
        final int _tmp = entity.getOpenUpload() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (entity.getFontAddress() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFontAddress());
        }
        if (entity.getBoldFontAddress() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getBoldFontAddress());
        }
      }
    };
  }

  @Override
  public Object insertConfig(final ConsoleConfig config, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
          // write back before the exception reaches the caller.
          insertionAdapter.insert(config);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getConfig(String isvCode, Continuation<? super ConsoleConfig> continuation) {
    final String _sql = "SELECT * FROM print_console_config where isvCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null isvCode binds SQL NULL, and isvCode = NULL is never true, so the query then finds no
    // row and returns null.
    if (isvCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isvCode);
    }
    return CoroutinesRoom.execute(database, false, new Callable<ConsoleConfig>() {
      @Override
      public ConsoleConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfIsvCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isvCode");
          final int _cursorIndexOfOpenUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "openUpload");
          final int _cursorIndexOfFontAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fontAddress");
          final int _cursorIndexOfBoldFontAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "boldFontAddress");
          final ConsoleConfig _result;
          // Only the first matching row is read; when no row matches, the result is null rather
          // than an exception.
          if(_cursor.moveToFirst()) {
            final String _tmpIsvCode;
            _tmpIsvCode = _cursor.getString(_cursorIndexOfIsvCode);
            final boolean _tmpOpenUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOpenUpload);
            _tmpOpenUpload = _tmp != 0;
            final String _tmpFontAddress;
            _tmpFontAddress = _cursor.getString(_cursorIndexOfFontAddress);
            final String _tmpBoldFontAddress;
            _tmpBoldFontAddress = _cursor.getString(_cursorIndexOfBoldFontAddress);
            _result = new ConsoleConfig(_tmpIsvCode,_tmpOpenUpload,_tmpFontAddress,_tmpBoldFontAddress);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing returns the query object to Room's pool. It runs in finally so it happens
          // even when a column lookup throws.
          _statement.release();
        }
      }
    }, continuation);
    }
}
