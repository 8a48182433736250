/*
 * Copies a screenshot into a zmas_shot folder under the app cache directory and can delete every
 * file in that folder. Each copy's name is the current millisecond time plus the source file name,
 * so repeated copies of one image don't overwrite each other. copyShot returns the copy's absolute
 * path, or null when the folder or the copy cannot be made.
 */
package com.brivitro.framework.zmas.feedback.shot.file;

import android.app.Application;

import com.brivitro.framework.zmas.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 截图的本地副本，放在应用缓存目录下
 */
public class ShotFileManager {

    private static final ShotFileManager INSTANCE = new ShotFileManager();

    public static ShotFileManager getInstance() {
        return INSTANCE;
    }

    private File getDir() {
        Application application = AppContext.getInstance().getApplication();
        // Precondition: AppContext must already hold the application, since getCacheDir is called
        // on it without a null check.
        return new File(application.getCacheDir(), "zmas_shot");
    }

    /**
     * 复制截图，失败时返回 null
     */
    public String copyShot(String path) {
        File dir = getDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A copy of Screenshot_1.png made at time 42 ms would be named 42_Screenshot_1.png.
        File target = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName());
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            // Removes any partial copy so a failure leaves no file behind; the caller then uses
            // the original path.
            target.delete();
            return null;
        }
    }

    public void clearFiles() {
        File[] files = getDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
