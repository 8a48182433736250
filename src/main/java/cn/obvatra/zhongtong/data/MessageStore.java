/*
 * Stores pushed waybill messages in one SQLite table behind a single app-wide helper. To keep one
 * row per waybill, a writer looks up the stored row id with getIds and passes it to save, which
 * then updates that row instead of inserting a new one. getMessages reads every row back as
 * RegisterMsgBean objects. The delete methods remove rows by waybill, by waybill and text, or all
 * at once.
 */
package cn.obvatra.zhongtong.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.obvatra.zhongtong.bean.RegisterMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送的运单消息：每个运单号一条，新消息替换旧的（JService 写入，消息页读取）
 */
public class MessageStore extends SQLiteOpenHelper {

    private static final String TABLE = "message";

    private static MessageStore instance;

    /**
     * The helper is built on the application context, so the shared instance holds no activity.
     */
    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context.getApplicationContext());
        }
        return instance;
    }

    private MessageStore(Context context) {
        super(context, "messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only _id is a key, so nothing in the schema prevents two rows with the same bill_code.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bill_code TEXT,"
                + " content TEXT, scan_type TEXT, scan_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 这个运单号已存的消息编号，没有时为 ""
     */
    public String getIds(String billCode) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"_id"}, "bill_code=?",
                new String[]{billCode}, null, null, null)) {
            // Only the first matching row is read. With no match the empty string comes back,
            // which save takes as a request to insert.
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    /**
     * 保存消息；ids 不为空时替换那条旧消息
     */
    public void save(String ids, String billCode, String content, String scanType, String scanDate) {
        ContentValues values = new ContentValues();
        values.put("bill_code", billCode);
        values.put("content", content);
        values.put("scan_type", scanType);
        values.put("scan_date", scanDate);
        if (TextUtils.isEmpty(ids)) {
            getWritableDatabase().insert(TABLE, null, values);
        } else {
            getWritableDatabase().update(TABLE, values, "_id=?", new String[]{ids});
        }
    }

    /**
     * 全部消息，新的在前
     */
    public List<RegisterMsgBean> getMessages() {
        List<RegisterMsgBean> list = new ArrayList<>();
        // scan_date is compared as text, so newest-first follows time order only while all dates
        // share one fixed format. For equal dates the higher _id, the later insert, comes first.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"_id", "bill_code", "content", "scan_type", "scan_date"},
                null, null, null, null, "scan_date DESC, _id DESC")) {
            while (c.moveToNext()) {
                list.add(new RegisterMsgBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    public void deleteMessage(String wayBillCode, String content) {
        // The text must match exactly as well, so other messages of the same waybill stay.
        getWritableDatabase().delete(TABLE, "bill_code=? AND content=?", new String[]{wayBillCode, content});
    }

    public void deleteByWayBillCode(String wayBillCode) {
        getWritableDatabase().delete(TABLE, "bill_code=?", new String[]{wayBillCode});
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
