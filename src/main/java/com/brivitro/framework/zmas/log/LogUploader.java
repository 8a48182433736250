/*
 * Runs LogConfig.uploadLogs inside a Runnable handed to ThreadUtils.execute, then judges the
 * result by listing the log folder. uploadLogs deletes only the files it sent successfully, so any
 * file left counts as a failure and the count goes into the message. The callback is invoked from
 * inside that same Runnable.
 */
package com.brivitro.framework.zmas.log;

import android.app.Application;

import com.brivitro.framework.tools.ThreadUtils;
import com.brivitro.framework.zmas.app.AppContext;

import java.io.File;

/**
 * 日志文件上传：在工作线程上传全部日志文件，上传成功的文件被删除，仍有文件剩下即为失败
 */
public class LogUploader {

    public static void upload(final UploadCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogConfig.getInstance().uploadLogs();
                Application application = AppContext.getInstance().getApplication();
                // Lists the same cacheDir/zmas_log folder that LogConfig writes to; a missing
                // application or folder gives null and is reported as success.
                File[] left = application == null ? null : new File(application.getCacheDir(), "zmas_log").listFiles();
                if (left != null && left.length > 0) {
                    callback.onFail(left.length + " 个日志文件上传失败");
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    public interface UploadCallback {

        void onFail(String msg);

        void onSuccess();
    }
}
