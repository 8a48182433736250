/*
 * Singleton that re-encodes an image file. attach keeps a weak reference to the page. edit runs on
 * the caller's thread: it decodes filePath into a Bitmap, writes it as JPEG at quality 90 to
 * savePath, and reports through the callback before returning.
 */
package com.brivitro.framework.imageeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 图片编辑: 读取原图，写出到目标路径
 */
public class ImageEditor {

    public static final int ERROR_PATH = 1;
    public static final int ERROR_DECODE = 2;
    public static final int ERROR_WRITE = 3;

    private static final ImageEditor INSTANCE = new ImageEditor();

    /**
     * Weak, so the singleton does not keep a finished activity alive. It is empty until attach is
     * called, so edit fails with ERROR_PATH before then.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private ImageEditor() {
    }

    public static ImageEditor getInstance() {
        return INSTANCE;
    }

    /**
     * 绑定发起编辑的页面
     */
    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void edit(String filePath, String savePath, ImageEditCallback callback) {
        // The activity is only checked for presence; a page that has been garbage-collected counts
        // as missing.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(savePath) || activityRef.get() == null) {
            callback.onError(ERROR_PATH, "no image or no page");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            callback.onError(ERROR_DECODE, "cannot decode " + filePath);
            return;
        }
        File target = new File(savePath);
        // Missing parent folders are created. If that fails, opening the stream throws, and the
        // error is reported as ERROR_WRITE.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                callback.onEditFinished();
            } else {
                callback.onError(ERROR_WRITE, "cannot write " + savePath);
            }
        } catch (Exception e) {
            callback.onError(ERROR_WRITE, e.getMessage());
        } finally {
            // The bitmap is recycled after every write attempt, whether it succeeded or not.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
