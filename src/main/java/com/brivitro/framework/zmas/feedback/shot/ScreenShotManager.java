/*
 * Watches the external images table of MediaStore on the main thread and, on each change, reads
 * only the newest row to decide whether a screenshot was just saved. A row counts if its path
 * contains "screenshot" in any case, differs from the last reported path and was added within
 * MAX_AGE_SECONDS. It is then copied through ShotFileManager, and the copy's path, or the original
 * path if copying failed, goes to the listener. The listener is read at delivery time, so one set
 * later sees only shots found after it is set.
 */
package com.brivitro.framework.zmas.feedback.shot;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.feedback.shot.file.ShotFileManager;

/**
 * 监听媒体库新增的截图，交给 ScreenShotListener
 */
public class ScreenShotManager {

    private static final ScreenShotManager INSTANCE = new ScreenShotManager();
    /**
     * 只认加入媒体库 10 秒内的图片
     */
    private static final long MAX_AGE_SECONDS = 10;

    private ScreenShotListener listener;
    private ContentObserver observer;
    /**
     * Several change notifications can arrive for one image, and this keeps it from being reported
     * more than once.
     */
    private String lastPath;

    public static ScreenShotManager getInstance() {
        return INSTANCE;
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        final Application application = AppContext.getInstance().getApplication();
        // Registers at most once; if the application is not set yet it returns without
        // registering, so a later call can still start listening.
        if (observer != null || application == null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                handleChange(application);
            }
        };
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private void handleChange(Application application) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // Sorted newest first so that moveToFirst lands on the most recently added image.
        try (Cursor cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateAdded = cursor.getLong(1);
            if (path == null || path.equals(lastPath) || !path.toLowerCase().contains("screenshot")
                    || System.currentTimeMillis() / 1000 - dateAdded > MAX_AGE_SECONDS) {
                return;
            }
            lastPath = path;
            String copy = ShotFileManager.getInstance().copyShot(path);
            if (listener != null) {
                listener.onShot(copy != null ? copy : path);
            }
        } catch (Throwable e) {
            Logger.debug("Lego_ZMAS_ZFeedback", "截屏处理异常：" + e.getMessage());
        }
    }
}
