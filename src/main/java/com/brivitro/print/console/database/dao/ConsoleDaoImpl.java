/*
 * Implements a Room data-access object for three SQLite tables: a list of ISV codes
 * (`print_console_isv`), a list of current ISV codes (`print_console_isv_current`) and console
 * templates (`print_console_template`). The constructor builds reusable insert, delete and update
 * adapters and shared statements once. Each suspend method hands a Callable to Room's coroutine
 * runner, which returns its result through the Continuation. Writes run inside an explicit
 * begin/commit/end transaction. Reads bind a pooled query, map cursor rows to model objects, and
 * then free the cursor and the query. Three methods wrap the ConsoleDao interface's default bodies
 * in `withTransaction`, so their combined steps commit or roll back together.
 */
package com.brivitro.print.console.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivitro.print.console.database.model.ConsoleTemplate;
import com.brivitro.print.console.database.model.CurrentIsvCode;
import com.brivitro.print.console.database.model.IsvCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Every field is final and built once from the same database, so one instance serves all calls
 * against that database, and the compiled statements are shared between those calls.
 */
public final class ConsoleDaoImpl implements ConsoleDao {
    /**
     * Used both to run each Callable and to drive the manual transaction calls, so every adapter
     * and statement below must be built from this same instance.
     */
    private final RoomDatabase database;

    /**
     * Writes one `isvCode` string per row into the current-ISV table. It is used only by
     * insertCurrentIsv.
     */
    private final EntityInsertionAdapter<CurrentIsvCode> currentIsvCodeInsertionAdapter;

    /**
     * Writes one `isvCode` string per row into the ISV list table. It is used only by insertIsv.
     */
    private final EntityInsertionAdapter<IsvCode> isvCodeInsertionAdapter;

    /**
     * Writes all eight template columns. It is used only by insertTemplate.
     */
    private final EntityInsertionAdapter<ConsoleTemplate> templateInsertionAdapter;

    /**
     * Deletes an ISV row whose `isvCode` equals the given object's code. Other fields of the
     * object play no part.
     */
    private final EntityDeletionOrUpdateAdapter<IsvCode> isvCodeDeletionAdapter;

    /**
     * Matches templates on `code` alone, so two templates with the same code and different ISV
     * codes would both be removed by one delete.
     */
    private final EntityDeletionOrUpdateAdapter<ConsoleTemplate> templateDeletionAdapter;

    /**
     * Rewrites every template column of the row whose `code` equals the object's code.
     */
    private final EntityDeletionOrUpdateAdapter<ConsoleTemplate> templateUpdateAdapter;

    /**
     * Removes all templates of one ISV code. The statement is compiled once and reused through
     * acquire and release.
     */
    private final SharedSQLiteStatement deleteTemplatesByIsvCodeStatement;

    /**
     * Removes templates by `code` alone, regardless of which ISV they belong to.
     */
    private final SharedSQLiteStatement deleteTemplateByCodeStatement;

    /**
     * Has no WHERE clause, so executing it empties the template table.
     */
    private final SharedSQLiteStatement deleteAllTemplatesStatement;

    /**
     * Empties the ISV list table.
     */
    private final SharedSQLiteStatement deleteAllIsvCodesStatement;

    /**
     * Empties the current-ISV table.
     */
    private final SharedSQLiteStatement deleteAllCurrentIsvCodesStatement;

    /**
     * Only defines SQL text and binding rules here. Room compiles each statement lazily when it is
     * first used, so building this object does not touch the disk.
     */
    public ConsoleDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.currentIsvCodeInsertionAdapter = new EntityInsertionAdapter<CurrentIsvCode>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation undo just this statement and throw, and
                // the caller's transaction is then rolled back in its finally block.
                return "INSERT OR ABORT INTO `print_console_isv_current` (`isvCode`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CurrentIsvCode value) {
                // SQL parameters are 1-based, so position 1 is the only placeholder. A null code
                // is bound as SQL NULL instead of throwing.
                if (value.getIsvCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIsvCode());
                }
            }
        };
        // Same shape as the current-ISV adapter, but aimed at the ISV list table.
        this.isvCodeInsertionAdapter = new EntityInsertionAdapter<IsvCode>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `print_console_isv` (`isvCode`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IsvCode value) {
                if (value.getIsvCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIsvCode());
                }
            }
        };
        this.templateInsertionAdapter = new EntityInsertionAdapter<ConsoleTemplate>(__db) {
            @Override
            public String createQuery() {
                // The eight placeholders follow the column list in order. The bind method below
                // must keep positions 1 to 8 in exactly this order, or values land in the wrong
                // columns.
                return "INSERT OR ABORT INTO `print_console_template` (`code`,`title`,`url`,`version`,`content`,`joinScript`,`isvCode`,`referenced`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConsoleTemplate value) {
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                // Version and referenced are bound as integers with no null branch, unlike the
                // string columns around them.
                stmt.bindLong(4, value.getVersion());
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getJoinScript() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getJoinScript());
                }
                if (value.getIsvCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIsvCode());
                }
                stmt.bindLong(8, value.getReferenced());
            }
        };
        // For a deletion adapter, bind fills only the WHERE parameter.
        this.isvCodeDeletionAdapter = new EntityDeletionOrUpdateAdapter<IsvCode>(__db) {
            @Override
            public String createQuery() {
                // When the key is bound as NULL, `isvCode = NULL` is never true in SQL, so nothing
                // is deleted.
                return "DELETE FROM `print_console_isv` WHERE `isvCode` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IsvCode value) {
                if (value.getIsvCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIsvCode());
                }
            }
        };
        this.templateDeletionAdapter = new EntityDeletionOrUpdateAdapter<ConsoleTemplate>(__db) {
            @Override
            public String createQuery() {
                // Removes every row with this code. A template whose code is null removes nothing,
                // because `= NULL` never matches.
                return "DELETE FROM `print_console_template` WHERE `code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConsoleTemplate value) {
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
            }
        };
        this.templateUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConsoleTemplate>(__db) {
            @Override
            public String createQuery() {
                // The object's code appears both in SET and in WHERE. So this can't rename a
                // template: it rewrites the row that already has the object's code, and updates
                // nothing if no such row exists.
                return "UPDATE OR ABORT `print_console_template` SET `code` = ?,`title` = ?,`url` = ?,`version` = ?,`content` = ?,`joinScript` = ?,`isvCode` = ?,`referenced` = ? WHERE `code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConsoleTemplate value) {
                // Positions 1 to 8 are the SET values in column order. Position 9 is the WHERE
                // key.
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                stmt.bindLong(4, value.getVersion());
                if (value.getContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getContent());
                }
                if (value.getJoinScript() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getJoinScript());
                }
                if (value.getIsvCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIsvCode());
                }
                stmt.bindLong(8, value.getReferenced());
                // The code is bound a second time as the WHERE key. For example, a template with
                // code "A" sets code to "A" where code = "A".
                if (value.getCode() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCode());
                }
            }
        };
        // The single `?` is bound with the ISV code at call time by deleteTemplatesByIsvCode.
        this.deleteTemplatesByIsvCodeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from print_console_template where isvCode = ?";
            }
        };
        this.deleteTemplateByCodeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike getTemplate, this ignores the ISV code, so a code shared by several ISVs
                // deletes all of their rows.
                return "delete from print_console_template where code = ?";
            }
        };
        this.deleteAllTemplatesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bound with nothing. It runs as is from deleteAllTemplates.
                return "DELETE FROM print_console_template";
            }
        };
        this.deleteAllIsvCodesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM print_console_isv";
            }
        };
        this.deleteAllCurrentIsvCodesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM print_console_isv_current";
            }
        };
    }

    /**
     * Adds one template. If the insert throws, the transaction is never marked successful and
     * nothing is written.
     */
    @Override
    public Object insertTemplate(ConsoleTemplate template, Continuation<? super Unit> $completion) {
        // The `true` argument marks this as a write to run in Room's transaction context. Reads
        // below pass `false`.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Each write method opens its own transaction, so the single statement is
                // all-or-nothing. When a write is called from inside withTransaction, it joins
                // that outer transaction.
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    ConsoleDaoImpl.this.templateInsertionAdapter.insert(template);
                    // The transaction is marked successful only after the write returns. An
                    // exception skips this step, so endTransaction rolls back.
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The finally block always ends the transaction, even on an exception, so the
                    // database connection is never left with an open transaction.
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes every template whose isvCode matches. A null ISV code matches no rows and deletes
     * nothing.
     */
    @Override
    public Object deleteTemplatesByIsvCode(String isvCode, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquire hands out the shared compiled statement. It must be released in finally,
                // or the next caller would compile a fresh copy each time.
                SupportSQLiteStatement _stmt = ConsoleDaoImpl.this.deleteTemplatesByIsvCodeStatement.acquire();
                if (isvCode == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, isvCode);
                }
                // The parameter is bound before the transaction opens. Binding touches only the
                // statement and needs no transaction.
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                    // The statement is released after the transaction ends, on both success and
                    // failure, so it can be reused.
                    ConsoleDaoImpl.this.deleteTemplatesByIsvCodeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Looks up one template by ISV code and template code together. It returns null when no row
     * matches.
     */
    @Override
    public Object getTemplate(String isvCode, String code, Continuation<? super ConsoleTemplate> $completion) {
        // The query comes from Room's pool and has 2 argument slots, one for each `?`. It is bound
        // here, on the caller's thread, before the Callable runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM print_console_template where isvCode = ? AND code =?", 2);
        if (isvCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, isvCode);
        }
        if (code == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, code);
        }
        // The `false` argument marks a read that needs no transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<ConsoleTemplate>() {
            @Override
            public ConsoleTemplate call() throws Exception {
                Cursor _cursor = DBUtil.query(ConsoleDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before the row loop. If any
                    // named column is missing from the result, this throws instead of reading the
                    // wrong field.
                    int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    int _cursorIndexOfJoinScript = CursorUtil.getColumnIndexOrThrow(_cursor, "joinScript");
                    int _cursorIndexOfIsvCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isvCode");
                    int _cursorIndexOfReferenced = CursorUtil.getColumnIndexOrThrow(_cursor, "referenced");
                    ConsoleTemplate _result = null;
                    // Only the first row is read. If several rows share this ISV code and code,
                    // the rest are ignored. If there are no rows, the result stays null.
                    if (_cursor.moveToFirst()) {
                        String _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        // Stored integer columns are read back with getInt, mirroring the bindLong
                        // calls in the adapters.
                        int _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        String _tmpJoinScript = _cursor.getString(_cursorIndexOfJoinScript);
                        String _tmpIsvCode = _cursor.getString(_cursorIndexOfIsvCode);
                        int _tmpReferenced = _cursor.getInt(_cursorIndexOfReferenced);
                        _result = new ConsoleTemplate(_tmpCode, _tmpTitle, _tmpUrl, _tmpVersion, _tmpContent, _tmpJoinScript, _tmpIsvCode, _tmpReferenced);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query is released back to the pool. This
                    // runs on both the normal path and the error path.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns every template of one ISV code, in the order SQLite returns them. With no matches,
     * the result is an empty list, never null.
     */
    @Override
    public Object getTemplatesByIsvCode(String isvCode, Continuation<? super List<ConsoleTemplate>> $completion) {
        // One argument slot for the ISV code. A null code binds NULL and yields an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM print_console_template where isvCode = ?", 1);
        if (isvCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, isvCode);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<List<ConsoleTemplate>>() {
            @Override
            public List<ConsoleTemplate> call() throws Exception {
                Cursor _cursor = DBUtil.query(ConsoleDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    int _cursorIndexOfJoinScript = CursorUtil.getColumnIndexOrThrow(_cursor, "joinScript");
                    int _cursorIndexOfIsvCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isvCode");
                    int _cursorIndexOfReferenced = CursorUtil.getColumnIndexOrThrow(_cursor, "referenced");
                    // The list is presized to the cursor's row count, so it never has to grow
                    // while rows are added.
                    List<ConsoleTemplate> _result = new ArrayList<>(_cursor.getCount());
                    // moveToNext starts before the first row, so every row, including the first,
                    // is visited once.
                    while(_cursor.moveToNext()) {
                        String _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        int _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        String _tmpJoinScript = _cursor.getString(_cursorIndexOfJoinScript);
                        String _tmpIsvCode = _cursor.getString(_cursorIndexOfIsvCode);
                        int _tmpReferenced = _cursor.getInt(_cursorIndexOfReferenced);
                        ConsoleTemplate _item = new ConsoleTemplate(_tmpCode, _tmpTitle, _tmpUrl, _tmpVersion, _tmpContent, _tmpJoinScript, _tmpIsvCode, _tmpReferenced);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Runs the interface's default implementation inside a single transaction.
    @Override
    public Object clearIsvTemplates(String isvCode, Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> $completion) {
                // Passes this instance into the interface's default body, so every DAO call that
                // body makes runs through this class's methods and joins the surrounding
                // transaction.
                return ConsoleDao.DefaultImpls.clearIsvTemplates(ConsoleDaoImpl.this, isvCode, $completion);
            }
        }, $completion);
    }

    /**
     * Empties the current-ISV table in its own transaction.
     */
    @Override
    public Object deleteAllCurrentIsv(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Nothing is bound, because this statement has no placeholders.
                SupportSQLiteStatement _stmt = ConsoleDaoImpl.this.deleteAllCurrentIsvCodesStatement.acquire();
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                    ConsoleDaoImpl.this.deleteAllCurrentIsvCodesStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes the one template keyed by this object's code. Its other fields are not compared.
     */
    @Override
    public Object deleteTemplate(ConsoleTemplate template, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    // The handle call binds the template's code and runs the delete. A code with
                    // no matching row deletes nothing and does not throw.
                    ConsoleDaoImpl.this.templateDeletionAdapter.handle(template);
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Adds one ISV code to the list table. A duplicate that breaks a table constraint throws and
     * rolls back.
     */
    @Override
    public Object insertIsv(IsvCode isv, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    ConsoleDaoImpl.this.isvCodeInsertionAdapter.insert(isv);
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Runs the default replace logic as one transaction and returns its list. If any step inside
     * fails, none of its deletes or inserts stay.
     */
    @Override
    public Object replaceTemplates(String isvCode, List<ConsoleTemplate> templates, Continuation<? super List<ConsoleTemplate>> $completion) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super List<ConsoleTemplate>>, Object>() {
            @Override
            public Object invoke(Continuation<? super List<ConsoleTemplate>> $completion) {
                // Whatever list the default body returns is passed straight back to the caller.
                return ConsoleDao.DefaultImpls.replaceTemplates(ConsoleDaoImpl.this, isvCode, templates, $completion);
            }
        }, $completion);
    }

    /**
     * Runs the default clear-all body in one transaction, so the table clears it performs either
     * all happen or none do.
     */
    @Override
    public Object clearAll(Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(this.database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> $completion) {
                return ConsoleDao.DefaultImpls.clearAll(ConsoleDaoImpl.this, $completion);
            }
        }, $completion);
    }

    /**
     * Empties the template table for every ISV code.
     */
    @Override
    public Object deleteAllTemplates(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens and released only after
                // the transaction ends.
                SupportSQLiteStatement _stmt = ConsoleDaoImpl.this.deleteAllTemplatesStatement.acquire();
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                    ConsoleDaoImpl.this.deleteAllTemplatesStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Reads the current-ISV table with no filter. It returns an empty list when the table has no
     * rows.
     */
    @Override
    public Object getCurrentIsvList(Continuation<? super List<IsvCode>> $completion) {
        // Zero argument slots, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM print_console_isv_current", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<IsvCode>>() {
            @Override
            public List<IsvCode> call() throws Exception {
                Cursor _cursor = DBUtil.query(ConsoleDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfIsvCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isvCode");
                    List<IsvCode> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        String _tmpIsvCode = _cursor.getString(_cursorIndexOfIsvCode);
                        // Each row of the current-ISV table is returned as an IsvCode object
                        // holding the same string.
                        IsvCode _item = new IsvCode(_tmpIsvCode);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Deletes templates by code alone, across all ISV codes. A null code deletes nothing.
     */
    @Override
    public Object deleteTemplateByCode(String code, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is bound fresh on each call. Its previous bound value is
                // replaced, not added to.
                SupportSQLiteStatement _stmt = ConsoleDaoImpl.this.deleteTemplateByCodeStatement.acquire();
                if (code == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, code);
                }
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                    ConsoleDaoImpl.this.deleteTemplateByCodeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes the ISV row matching this object's code. It does not touch templates that carry the
     * same ISV code.
     */
    @Override
    public Object deleteIsv(IsvCode isv, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    // A code with no matching row leaves the table unchanged without an error.
                    ConsoleDaoImpl.this.isvCodeDeletionAdapter.handle(isv);
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Records one current ISV code. OR ABORT makes a constraint violation throw and roll back.
     */
    @Override
    public Object insertCurrentIsv(CurrentIsvCode currentIsv, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    ConsoleDaoImpl.this.currentIsvCodeInsertionAdapter.insert(currentIsv);
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes several templates by code in one transaction, so a failure partway through restores
     * all of them. An empty list runs no deletes.
     */
    @Override
    public Object deleteTemplates(List<ConsoleTemplate> templates, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    // The handleMultiple call binds and runs the delete once for each template in
                    // the list, reusing one compiled statement.
                    ConsoleDaoImpl.this.templateDeletionAdapter.handleMultiple(templates);
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Reads the whole ISV list table. It has the same shape as getCurrentIsvList, but reads from
     * the list table.
     */
    @Override
    public Object getIsvList(Continuation<? super List<IsvCode>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM print_console_isv", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<IsvCode>>() {
            @Override
            public List<IsvCode> call() throws Exception {
                Cursor _cursor = DBUtil.query(ConsoleDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfIsvCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isvCode");
                    List<IsvCode> _result = new ArrayList<>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        String _tmpIsvCode = _cursor.getString(_cursorIndexOfIsvCode);
                        IsvCode _item = new IsvCode(_tmpIsvCode);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Overwrites all columns of the template that has the same code. It writes nothing if no row
     * has that code.
     */
    @Override
    public Object updateTemplate(ConsoleTemplate template, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    // The handle call binds all nine parameters and runs the update. The number of
                    // matched rows is not checked here.
                    ConsoleDaoImpl.this.templateUpdateAdapter.handle(template);
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Empties the ISV list table, leaving the current-ISV and template tables as they are.
     */
    @Override
    public Object deleteAllIsv(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = ConsoleDaoImpl.this.deleteAllIsvCodesStatement.acquire();
                ConsoleDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ConsoleDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConsoleDaoImpl.this.database.endTransaction();
                    ConsoleDaoImpl.this.deleteAllIsvCodesStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Finds a template by code alone, ignoring its ISV code. It returns null when nothing matches.
     */
    @Override
    public Object getTemplateByCode(String code, Continuation<? super ConsoleTemplate> $completion) {
        // Unlike getTemplate, only the code is bound, so templates with the same code under
        // different ISVs all match the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM print_console_template where code =?", 1);
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        return CoroutinesRoom.execute(this.database, false, new Callable<ConsoleTemplate>() {
            @Override
            public ConsoleTemplate call() throws Exception {
                Cursor _cursor = DBUtil.query(ConsoleDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    int _cursorIndexOfJoinScript = CursorUtil.getColumnIndexOrThrow(_cursor, "joinScript");
                    int _cursorIndexOfIsvCode = CursorUtil.getColumnIndexOrThrow(_cursor, "isvCode");
                    int _cursorIndexOfReferenced = CursorUtil.getColumnIndexOrThrow(_cursor, "referenced");
                    ConsoleTemplate _result = null;
                    // When the code matches rows under several ISVs, only the first row SQLite
                    // returns is mapped, and the others are ignored.
                    if (_cursor.moveToFirst()) {
                        String _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        int _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        String _tmpJoinScript = _cursor.getString(_cursorIndexOfJoinScript);
                        String _tmpIsvCode = _cursor.getString(_cursorIndexOfIsvCode);
                        int _tmpReferenced = _cursor.getInt(_cursorIndexOfReferenced);
                        _result = new ConsoleTemplate(_tmpCode, _tmpTitle, _tmpUrl, _tmpVersion, _tmpContent, _tmpJoinScript, _tmpIsvCode, _tmpReferenced);
                    }
                    // The result is null when the cursor had no rows, so callers must handle a
                    // missing template.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
