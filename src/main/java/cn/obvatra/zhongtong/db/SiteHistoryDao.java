/*
 * Keeps searched cities in one SQLite table keyed by city code, with a label and a date string
 * that the caller supplies. findByCode tells whether a code is stored, which decides between
 * insert for a new code and update for a known one. Every read goes through query and returns maps
 * keyed "code", "address" and "date", newest first.
 */
package cn.obvatra.zhongtong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cities searched for sites, newest first: one row per city code with its label ("address")
 * and the date of the last search.
 */
public class SiteHistoryDao extends SQLiteOpenHelper {
    private static final String TABLE = "site_history";

    private static SiteHistoryDao instance;

    public static synchronized SiteHistoryDao getInstance(Context context) {
        if (instance == null) instance = new SiteHistoryDao(context.getApplicationContext());
        return instance;
    }

    private SiteHistoryDao(Context context) {
        super(context, "site_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because code is the primary key, SQLite rejects a second insert of a stored code and
        // leaves the old row unchanged. update is what refreshes it.
        db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY, address TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Map<String, String>> getAll() {
        return query(null, null);
    }

    public List<Map<String, String>> findByCode(String code) {
        // This returns at most one row because code is the key. An empty list means the code is
        // not stored yet.
        return query("code = ?", new String[]{code});
    }

    public void insert(String address, String code, String date) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("address", address);
        // The date is stored as given, so the newest-first order holds only if these strings sort
        // correctly as text.
        values.put("date", date);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void update(String address, String code, String date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        // Rewrites the label and date of the row with this code. An unknown code changes nothing.
        getWritableDatabase().update(TABLE, values, "code = ?", new String[]{code});
    }

    /**
     * True when a row was removed.
     */
    public boolean delete(String code) {
        return getWritableDatabase().delete(TABLE, "code = ?", new String[]{code}) > 0;
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<Map<String, String>> query(String where, String[] args) {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"code", "address", "date"},
                where, args, null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                row.put("code", cursor.getString(0));
                row.put("address", cursor.getString(1));
                row.put("date", cursor.getString(2));
                rows.add(row);
            }
        }
        return rows;
    }
}
