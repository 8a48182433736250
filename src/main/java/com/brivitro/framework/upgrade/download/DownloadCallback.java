/*
 * Adapts the network download manager's progress, success and failure events to the upgrade UI,
 * then installs the downloaded APK. A DownloadProgressListener takes precedence, and only when it
 * is null does a listener set through setListener receive events. The last byte counts and
 * completion flag are kept so a caller can seed a dialog before any bytes arrive.
 */
package com.brivitro.framework.upgrade.download;

import android.content.Context;

import com.brivitro.framework.net.DownloadManager;
import com.brivitro.framework.upgrade.util.UpgradeUtils;

import java.io.File;

import listener.DownloadListener;
import callback.DownloadProgressListener;

/**
 * @description 下载回调
 */
public class DownloadCallback implements DownloadManager.DownloadCallback {
    private DownloadListener listener;
    private Context context;
    private String apkName;
    private long currentBytes;
    private long totalBytes;
    private boolean completed;
    private DownloadProgressListener dialog;
    private callback.DownloadCallback callback;

    public DownloadCallback(DownloadProgressListener dialog, callback.DownloadCallback callback, Context context, String apkName) {
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
        this.apkName = apkName;
    }

    @Override
    public void onFailure( int errorCode, String err) {
        // A listener gets the raw error text. Without one, the callback gets message code 4 with a
        // fixed network-error text. With neither, the failure is dropped.
        if (listener != null) {
            listener.onFailure(callback, err);
        } else if (callback != null) {
            callback.onMessage(4, "网络连接异常,请重试");
        }
    }

    @Override
    public void onProgress(String percent, long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.completed = false;
        if (dialog != null) {
            dialog.onProgress( currentBytes, totalBytes, false);
        } else if (listener != null) {
            // The last character is cut off, so "45%" becomes 45. A percent string with no numeric
            // prefix makes parseInt throw NumberFormatException.
            int progress = Integer.parseInt(percent.substring(0, percent.length() - 1));
            listener.onProgress(progress, currentBytes, totalBytes);
        }
    }

    @Override
    public void onSuccess(File outFile) {
        completed = true;
        //下载完成后回调进度100%
        if (dialog != null) {
            // Sends the counts from the last progress event with completed set to true, so the
            // dialog shows the final state.
            dialog.onProgress(currentBytes, totalBytes, true);
        } else if (listener != null) {
            listener.onSuccess(outFile);
        }
        // Runs after every success, whichever receiver was notified.
        UpgradeUtils.installApk(context, outFile.getAbsolutePath(), apkName,callback);
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDialog(DownloadProgressListener dialog) {
        this.dialog = dialog;
    }
}
