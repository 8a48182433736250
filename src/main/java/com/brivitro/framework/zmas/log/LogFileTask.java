/*
 * Base for runnable jobs that act on one log file. Callers set a record and a callback, then run
 * checks the record's name and path before handing the file to the subclass's process.
 * reportFailure is protected so subclasses can report failure the same way.
 */
package com.brivitro.framework.zmas.log;

import android.text.TextUtils;

import java.io.File;

abstract class LogFileTask implements Runnable {
    public static final int CODE_SUCCESS = 10001;
    public static final int CODE_FAILED = 10002;
    /**
     * 日志文件上传信息
     */
    protected LogFileRecord info;
    private TaskCallback callback;

    /**
     * 上报失败结果
     */
    protected void reportFailure() {
        // With no callback set, failures are dropped, so setCallback must come before run for the
        // result to be seen.
        if (callback != null) {
            callback.onResult(CODE_FAILED);
        }
    }

    /**
     * 设置结果回调
     *
     * @param callback 事件回调
     */
    void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置上传信息
     *
     * @param info 上传信息
     */
    void setInfo(LogFileRecord info) {
        this.info = info;
    }

    /**
     * 执行任务
     * 上传信息不完整时上报失败，否则交给子类处理文件
     */
    @Override
    public void run() {
        // A null record or an empty file name fails before the path is checked, so process only
        // sees records that have both fields.
        if (info == null || TextUtils.isEmpty(info.fileName)) {
            reportFailure();
            return;
        }

        if (TextUtils.isEmpty(info.filePath)) {
            reportFailure();
            return;
        }
        // The File is built from the path alone, and whether it exists is left to process.
        process(new File(info.filePath));
    }

    /**
     * 处理日志文件
     *
     * @param file 文件数据
     */
    public abstract void process(File file);

    interface TaskCallback {
        void onResult(int code);
    }
}
