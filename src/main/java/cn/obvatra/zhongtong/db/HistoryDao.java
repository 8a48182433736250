/*
 * Records looked-up waybill numbers in one SQLite table keyed by the number, with the time of the
 * last lookup. add stamps the current time and replaces any row with the same number, so a
 * repeated lookup moves that number to the top. Reads go through query and return maps with the
 * keys "waybill" and "date", newest first.
 */
package cn.obvatra.zhongtong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 运单查询记录：每个单号一条（"waybill"、"date"），新的在前
 */
public class HistoryDao extends SQLiteOpenHelper {

    private static final String TABLE = "waybill_history";

    private static HistoryDao instance;

    public static synchronized HistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    private HistoryDao(Context context) {
        super(context, "waybill_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (waybill TEXT PRIMARY KEY, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 记下查询过的单号（已有的更新时间）
     */
    public void add(String waybill) {
        ContentValues values = new ContentValues();
        values.put("waybill", waybill);
        // The fixed pattern makes text order under date DESC match time order. Two lookups in the
        // same second tie.
        values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // CONFLICT_REPLACE drops the old row with the same key before inserting, so each number
        // appears once with its latest time.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Map<String, String>> getAll() {
        return query(null);
    }

    public List<Map<String, String>> queryRecent(int limit) {
        // The number becomes the SQL LIMIT text. For example, 5 yields at most the five newest
        // rows.
        return query(String.valueOf(limit));
    }

    private List<Map<String, String>> query(String limit) {
        List<Map<String, String>> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"waybill", "date"}, null, null, null, null,
                "date DESC", limit)) {
            while (c.moveToNext()) {
                Map<String, String> item = new HashMap<>();
                item.put("waybill", c.getString(0));
                item.put("date", c.getString(1));
                list.add(item);
            }
        }
        return list;
    }

    public boolean delete(String waybill) {
        // This is true only when a row with that number existed and was removed.
        return getWritableDatabase().delete(TABLE, "waybill=?", new String[]{waybill}) > 0;
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
