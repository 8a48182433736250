/*
 * Wraps the Android system DownloadManager to fetch a file to a given local path over Wi-Fi only,
 * with the system notification hidden. startDownload enqueues a request and starts a Timer that
 * polls the download's row. Polling stops once the download fails, its downloaded bytes equal a
 * known total, or the row is gone; the timer and id are then cleared. The timer and downloadId are
 * the shared state. A running timer blocks a second start, cancelDownload stops polling and
 * removes the queued download, and release only stops polling and drops the system service.
 */
package com.brivitro.framework.upgrade.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 系统下载管理器
 */
public class SystemDownloadManager {
    DownloadManager downloadManager;
    Timer timer = null;
    /**
     * Zero means no download is tracked. It is set from enqueue and reset when polling ends or on
     * cancel.
     */
    long downloadId = 0;

    public SystemDownloadManager(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void cancelDownload() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // With no tracked id there is nothing to remove from the system queue.
        if (downloadId == 0) return;
        if (downloadManager != null) downloadManager.remove(downloadId);
        downloadId = 0;
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unlike cancelDownload, this does not remove the enqueued download from the system queue.
        downloadManager = null;
    }


    public void startDownload(String downloadUrl, String localPath) {
        // A non-null timer means a poll is still running, so the call is ignored rather than
        // enqueuing a second download.
        if (timer != null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationUri(Uri.fromFile(new File(localPath)));
        //将下载请求加入下载队列
        downloadId = downloadManager.enqueue(request);
        try {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst();
                        long bytes_downloaded = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        // A total of -1 means the size is not yet known, and requiring nonzero
                        // downloaded bytes keeps an empty row from counting as finished. For
                        // example, 2048 of 2048 bytes ends polling, while 0 of -1 does not.
                        if (status == DownloadManager.STATUS_FAILED || (bytes_downloaded != 0 && bytes_total != -1 && bytes_downloaded == bytes_total)) {
                            timer.cancel();
                            downloadId = 0;
                            timer = null;
                            Log.d("hugebug-->", "hugebug----" + downloadId + "===bytesTotal=" + bytes_total + ",bytesDownloaded=" + bytes_downloaded);

                        }
                        Log.d("hugebug-->----", "hugebug----" + downloadId + "===bytesTotal=" + bytes_total + ",bytesDownloaded=" + bytes_downloaded);
                        cursor.close();
                    } else {
                        // A null or empty cursor means no row matches the id, so polling stops and
                        // the id is cleared.
                        if (cursor != null) cursor.close();
                        timer.cancel();
                        downloadId = 0;
                        timer = null;
                    }
                }
            };
            // The first poll runs at once, then every 10 ms on the Timer's own thread, not the
            // main thread.
            timer.schedule(task, 0, 10);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    public long getDownloadId() {
        return downloadId;
    }
}
