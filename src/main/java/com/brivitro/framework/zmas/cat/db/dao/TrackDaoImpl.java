/*
 * Implements TrackDao on a RoomDatabase by binding TrackEntity fields into SQL statements and
 * mapping cursor rows back into entities. Writes use adapters or shared statements built once in
 * the constructor, each run inside a transaction marked successful only after the statement
 * returns, so a thrown error rolls it back. Reads borrow a pooled RoomSQLiteQuery, bind arguments,
 * walk the cursor, and close the cursor and release the query in finally. The data map goes to and
 * from its string column through one TrackEntity.DataConverter.
 */
package com.brivitro.framework.zmas.cat.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivitro.framework.zmas.cat.db.entity.TrackEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDaoImpl implements TrackDao {
    // Database every statement and query runs on; it also owns the transactions the write methods
    // open.
    private final RoomDatabase __db;

    // Built once, so its compiled INSERT is reused across insert calls.
    private final EntityInsertionAdapter<TrackEntity> __insertionAdapterOfTrack;

    // Deletes by primary key only, so just the id of each entity matters.
    private final EntityDeletionOrUpdateAdapter<TrackEntity> __deletionAdapterOfTrack;

    // Rewrites all nine columns of the row whose id matches the entity.
    private final EntityDeletionOrUpdateAdapter<TrackEntity> __updateAdapterOfTrack;

    // Shared statements compile their SQL once and are reused between acquire and release in the
    // methods below.
    private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBeforeId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    // One converter shared by insert, update and both row-reading queries to turn the data map
    // into its stored string and back.
    private final TrackEntity.DataConverter __dataConverter = new TrackEntity.DataConverter();

    public TrackDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTrack = new EntityInsertionAdapter<TrackEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a trackId of 0 into NULL, leaving the key for the database to
                // choose; any other id is inserted as given, and a clashing key makes OR ABORT
                // fail the statement.
                return "INSERT OR ABORT INTO `Track` (`id`,`messageId`,`moduleId`,`type`,`metricKey`,`reportTime`,`data`,`upLoadStatus`,`reTryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
                // Placeholders are 1-based and follow the column list; nullable strings need
                // bindNull because bindString does not accept null.
                stmt.bindLong(1, value.getTrackId());
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getModuleId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getModuleId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getMetricKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMetricKey());
                }
                stmt.bindLong(6, value.getReportTime());
                final String _tmp;
                // The data map is serialized here; a null result is stored as SQL NULL.
                _tmp = __dataConverter.serialize(value.getData());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                stmt.bindLong(8, value.getUploadStatus());
                // The entity's sendCount is stored in the reTryCount column.
                stmt.bindLong(9, value.getSendCount());
            }
        };
        this.__deletionAdapterOfTrack = new EntityDeletionOrUpdateAdapter<TrackEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Track` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
                stmt.bindLong(1, value.getTrackId());
            }
        };
        this.__updateAdapterOfTrack = new EntityDeletionOrUpdateAdapter<TrackEntity>(__db) {
            @Override
            public String createQuery() {
                // id appears twice: placeholder 1 sets the column and placeholder 10 selects the
                // row, and both take getTrackId, so the key itself stays unchanged.
                return "UPDATE OR ABORT `Track` SET `id` = ?,`messageId` = ?,`moduleId` = ?,`type` = ?,`metricKey` = ?,`reportTime` = ?,`data` = ?,`upLoadStatus` = ?,`reTryCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
                stmt.bindLong(1, value.getTrackId());
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getModuleId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getModuleId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getType());
                }
                if (value.getMetricKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMetricKey());
                }
                stmt.bindLong(6, value.getReportTime());
                final String _tmp;
                _tmp = __dataConverter.serialize(value.getData());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                stmt.bindLong(8, value.getUploadStatus());
                stmt.bindLong(9, value.getSendCount());
                stmt.bindLong(10, value.getTrackId());
            }
        };
        this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the retry limit and placeholder 2 the cutoff time, matching the
                // bind order in deleteExpired.
                final String _query = "DELETE FROM track WHERE reTryCount >= ? or reportTime < ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBeforeId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM track WHERE id < ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The new status comes first in this SQL, so updateUploadStatus binds toStatus
                // before fromStatus.
                final String _query = "UPDATE track SET upLoadStatus = ? WHERE upLoadStatus = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final TrackEntity track) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTrack.insert(track);
            // Marked successful only after the insert returns; if it throws, endTransaction in
            // finally rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final TrackEntity... tracks) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and runs the delete once per entity inside this single transaction, so either
            // every listed row is removed or, on an exception, none is; an empty array deletes
            // nothing.
            __deletionAdapterOfTrack.handleMultiple(tracks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final TrackEntity... tracks) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same all-or-nothing pattern as delete; an entity whose id matches no row changes
            // nothing.
            __updateAdapterOfTrack.handleMultiple(tracks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteExpired(final int retryCount, final long validTime) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; arguments are bound before the transaction begins.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, retryCount);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, validTime);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, even on failure, so later calls can reuse the
            // statement.
            __preparedStmtOfDeleteExpired.release(_stmt);
        }
    }

    @Override
    public void deleteBeforeId(final int deleteId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeforeId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deleteId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBeforeId.release(_stmt);
        }
    }

    @Override
    public void updateUploadStatus(final int fromStatus, final int toStatus) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        // toStatus goes to placeholder 1 because SET precedes WHERE in the SQL; with the binds
        // swapped, the call (0, 1) would turn status 1 into 0.
        _stmt.bindLong(_argIndex, toStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fromStatus);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    @Override
    public List<TrackEntity> getAll() {
        final String _sql = "SELECT * FROM track";
        // Borrows a pooled query object for zero arguments; release in finally returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws instead
            // of reading the wrong field.
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMetricKey = CursorUtil.getColumnIndexOrThrow(_cursor, "metricKey");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTime");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadStatus");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reTryCount");
            // Capacity preset to the row count; an empty table gives an empty list, not null.
            final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TrackEntity _item = new TrackEntity();
                final int _tmpTrackId;
                _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
                _item.setTrackId(_tmpTrackId);
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                _item.setMessageId(_tmpMessageId);
                final String _tmpModuleId;
                _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
                _item.setModuleId(_tmpModuleId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpMetricKey;
                _tmpMetricKey = _cursor.getString(_cursorIndexOfMetricKey);
                _item.setMetricKey(_tmpMetricKey);
                final long _tmpReportTime;
                _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
                _item.setReportTime(_tmpReportTime);
                final Map<String, Object> _tmpData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfData);
                // The stored string, possibly null, goes back through the converter to rebuild the
                // data map.
                _tmpData = __dataConverter.deserialize(_tmp);
                _item.setData(_tmpData);
                final int _tmpUploadStatus;
                _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
                _item.setUploadStatus(_tmpUploadStatus);
                final int _tmpSendCount;
                // Read from reTryCount, the same column insert and update fill from sendCount.
                _tmpSendCount = _cursor.getInt(_cursorIndexOfSendCount);
                _item.setSendCount(_tmpSendCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int findCutoffId(final int count) {
        // Skips count - 1 ids in descending order and reads one, giving the count-th highest id;
        // for ids 1 to 10 and count 3 the offset is 2 and the result 8.
        final String _sql = "SELECT id FROM track order by id desc limit ? - 1,1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // No row exists when the table holds fewer than count rows, and the method then
            // returns 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TrackEntity> getPendingTracks(final int count) {
        // The limit is bound as a parameter, and with no ORDER BY the rows come in whatever order
        // SQLite returns them.
        final String _sql = "SELECT * FROM track WHERE upLoadStatus == 1 limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookup and row mapping match getAll; only the status filter and limit differ.
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfMetricKey = CursorUtil.getColumnIndexOrThrow(_cursor, "metricKey");
            final int _cursorIndexOfReportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reportTime");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upLoadStatus");
            final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reTryCount");
            final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TrackEntity _item = new TrackEntity();
                final int _tmpTrackId;
                _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
                _item.setTrackId(_tmpTrackId);
                final String _tmpMessageId;
                _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                _item.setMessageId(_tmpMessageId);
                final String _tmpModuleId;
                _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
                _item.setModuleId(_tmpModuleId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpMetricKey;
                _tmpMetricKey = _cursor.getString(_cursorIndexOfMetricKey);
                _item.setMetricKey(_tmpMetricKey);
                final long _tmpReportTime;
                _tmpReportTime = _cursor.getLong(_cursorIndexOfReportTime);
                _item.setReportTime(_tmpReportTime);
                final Map<String, Object> _tmpData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfData);
                _tmpData = __dataConverter.deserialize(_tmp);
                _item.setData(_tmpData);
                final int _tmpUploadStatus;
                _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
                _item.setUploadStatus(_tmpUploadStatus);
                final int _tmpSendCount;
                _tmpSendCount = _cursor.getInt(_cursorIndexOfSendCount);
                _item.setSendCount(_tmpSendCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countRetryable(final int retryCount, final long validTime) {
        // Counts rows below the retry limit whose reportTime is strictly after validTime.
        final String _sql = "SELECT COUNT(id) FROM track WHERE reTryCount < ? and reportTime > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, retryCount);
        _argIndex = 2;
        _statement.bindLong(_argIndex, validTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate COUNT yields one row; the fallback of 0 covers a cursor with none.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countPending() {
        // Counts the rows getPendingTracks can return, without its limit.
        final String _sql = "SELECT COUNT(id) FROM track WHERE upLoadStatus == 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
