/*
 * Stores rows of print_console_log_upload, each a printNo with two flags, isLogUploaded and
 * isCommandUploaded. Every method is a suspend function that runs its SQL through CoroutinesRoom.
 * The two inserts and the two flag updates are writes wrapped in explicit transactions, and the
 * three queries map each result row the same way into a LogDataUploaded. Inserts abort on a
 * duplicate printNo, so a row is created once and its flags are then changed with
 * updateLogUploaded or updateCommandUploaded.
 */
package com.brivitro.print.console.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivitro.print.console.database.model.LogDataUploaded;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LogDataUploadedDaoImpl implements LogUploadDao {
  private final RoomDatabase database;

  /**
   * Shared by insertLog and insertLogs; it binds printNo and both flags in the column order of its
   * INSERT.
   */
  private final EntityInsertionAdapter<LogDataUploaded> insertionAdapter;

  /**
   * SharedSQLiteStatement keeps one compiled UPDATE and hands it out through acquire. Each use
   * must release it back, which the update methods do in finally.
   */
  private final SharedSQLiteStatement updateCommandUploadedStatement;

  private final SharedSQLiteStatement updateLogUploadedStatement;

  public LogDataUploadedDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<LogDataUploaded>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a second insert with an existing printNo fails with a constraint error
        // instead of replacing the row. A null printNo fails too, because the column is NOT NULL.
        return "INSERT OR ABORT INTO `print_console_log_upload` (`printNo`,`isLogUploaded`,`isCommandUploaded`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LogDataUploaded entity) {
        if (entity.getPrintNo() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPrintNo());
        }
        // Booleans are stored as 1 or 0, and the queries read any nonzero value back as true.
        final int _tmp = entity.isLogUploaded() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1 = entity.isCommandUploaded() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
      }
    };
    this.updateCommandUploadedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE print_console_log_upload SET isCommandUploaded= ? WHERE printNo = ?";
        return _query;
      }
    };
    this.updateLogUploadedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE print_console_log_upload SET isLogUploaded= ? WHERE printNo = ?";
        return _query;
      }
    };
  }

  @Override
  public Object getLogsByUploadState(boolean logIsUploaded, Continuation<? super List<LogDataUploaded>> continuation) {
    final String _sql = "SELECT * FROM print_console_log_upload WHERE isLogUploaded=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = logIsUploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return CoroutinesRoom.execute(database, false, new Callable<List<LogDataUploaded>>() {
      @Override
      public List<LogDataUploaded> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter, but a
          // missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfPrintNo = CursorUtil.getColumnIndexOrThrow(_cursor, "printNo");
          final int _cursorIndexOfIsLogUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogUploaded");
          final int _cursorIndexOfIsCommandUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommandUploaded");
          // The list is sized from the row count up front; with no matching rows the result is an
          // empty list, never null.
          final List<LogDataUploaded> _result = new ArrayList<LogDataUploaded>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogDataUploaded _item;
            final String _tmpPrintNo;
            _tmpPrintNo = _cursor.getString(_cursorIndexOfPrintNo);
            final boolean _tmpIsLogUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogUploaded);
            _tmpIsLogUploaded = _tmp != 0;
            final boolean _tmpIsCommandUploaded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCommandUploaded);
            _tmpIsCommandUploaded = _tmp_1 != 0;
            _item = new LogDataUploaded(_tmpPrintNo,_tmpIsLogUploaded,_tmpIsCommandUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally so the pooled query returns to Room even if mapping a row throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateCommandUploaded(final String printNo, final boolean uploaded,
      Continuation<? super Unit> continuation) {
    // The true flag has CoroutinesRoom run the block on Room's transaction executor; the returned
    // Object is Unit or the suspension marker.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction starts. Position 1 is the new flag and position 2
        // is the printNo, matching the SET and WHERE placeholders.
        final SupportSQLiteStatement _stmt = updateCommandUploadedStatement.acquire();
        int _argIndex = 1;
        final int _tmp = uploaded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (printNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, printNo);
        }
        database.beginTransaction();
        try {
          // A printNo with no row changes zero rows without any error. A null printNo does the
          // same, because printNo = NULL never matches.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // The statement goes back to the shared holder in finally after the transaction ends, so
          // a failed update still releases it.
          updateCommandUploadedStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertLog(final LogDataUploaded uploaded, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // A constraint failure throws before setTransactionSuccessful, so endTransaction rolls
          // the insert back and the exception reaches the caller.
          insertionAdapter.insert(uploaded);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertLogs(final List<LogDataUploaded> uploadeds, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // All rows go in one transaction. A single duplicate printNo in the list aborts the call
          // and rolls back every row inserted before it, leaving the table as it was.
          insertionAdapter.insert(uploadeds);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateLogUploaded(final String printNo, final boolean uploaded,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Mirrors updateCommandUploaded with the flag bound to isLogUploaded; a null or unknown
        // printNo again updates nothing.
        final SupportSQLiteStatement _stmt = updateLogUploadedStatement.acquire();
        int _argIndex = 1;
        final int _tmp = uploaded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (printNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, printNo);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateLogUploadedStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllLogs(Continuation<? super List<LogDataUploaded>> continuation) {
    final String _sql = "SELECT * FROM print_console_log_upload";
    // Takes no bind arguments and returns every row in the table; an empty table gives an empty
    // list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<LogDataUploaded>>() {
      @Override
      public List<LogDataUploaded> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfPrintNo = CursorUtil.getColumnIndexOrThrow(_cursor, "printNo");
          final int _cursorIndexOfIsLogUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogUploaded");
          final int _cursorIndexOfIsCommandUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommandUploaded");
          final List<LogDataUploaded> _result = new ArrayList<LogDataUploaded>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogDataUploaded _item;
            final String _tmpPrintNo;
            _tmpPrintNo = _cursor.getString(_cursorIndexOfPrintNo);
            final boolean _tmpIsLogUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogUploaded);
            _tmpIsLogUploaded = _tmp != 0;
            final boolean _tmpIsCommandUploaded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCommandUploaded);
            _tmpIsCommandUploaded = _tmp_1 != 0;
            _item = new LogDataUploaded(_tmpPrintNo,_tmpIsLogUploaded,_tmpIsCommandUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLogsByCommandState(boolean commandIsUploaded,
      Continuation<? super List<LogDataUploaded>> continuation) {
    final String _sql = "SELECT * FROM print_console_log_upload WHERE isCommandUploaded=?";
    // Maps rows the same way as getLogsByUploadState but filters on the command flag. For example,
    // passing true returns rows already set to true by updateCommandUploaded.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = commandIsUploaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return CoroutinesRoom.execute(database, false, new Callable<List<LogDataUploaded>>() {
      @Override
      public List<LogDataUploaded> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfPrintNo = CursorUtil.getColumnIndexOrThrow(_cursor, "printNo");
          final int _cursorIndexOfIsLogUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogUploaded");
          final int _cursorIndexOfIsCommandUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommandUploaded");
          final List<LogDataUploaded> _result = new ArrayList<LogDataUploaded>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogDataUploaded _item;
            final String _tmpPrintNo;
            _tmpPrintNo = _cursor.getString(_cursorIndexOfPrintNo);
            final boolean _tmpIsLogUploaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLogUploaded);
            _tmpIsLogUploaded = _tmp != 0;
            final boolean _tmpIsCommandUploaded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCommandUploaded);
            _tmpIsCommandUploaded = _tmp_1 != 0;
            _item = new LogDataUploaded(_tmpPrintNo,_tmpIsLogUploaded,_tmpIsCommandUploaded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor closes, in finally, so every exit path returns the pooled
          // query object.
          _statement.release();
        }
      }
    }, continuation);
  }
}
