/*
 * Receives the file from a Zmas.requestValue fetch. A file that is not gzip is handed back as it
 * is. A gzip file is unzipped into RnCachePaths.getCachePath(downloadUrl), unless that path
 * already exists, in which case the existing path is returned. The unzip runs as a
 * ZmasUnzipRunnable on CacheWorker, which reads the callback and dispatcher fields here. The
 * callback may be null, giving a background fetch.
 */
package com.brivitro.framework.zrn.cache;

import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.zrn.cache.RnCallbacks.StringLoadCallback;

import packagecache.PackageCallback;

import java.io.File;

// ZMAS 下载回调：下载离线包成功后解压到缓存并回调业务方
class ZmasDownloadCallback extends PackageCallback {
    final StringLoadCallback callback;
    final String downloadUrl;
    final BundleDispatcher dispatcher;

    ZmasDownloadCallback(BundleDispatcher dispatcher, StringLoadCallback callback, String downloadUrl) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onError(Exception e) {
        RnLogger.log("BundleDispatcher, downloadBundleForZMAS failure");
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onSuccess(String filePath) {
        if (RnCacheUtils.isGzip(new File(filePath))) {
            // 下载到 zip 文件时，在工作队列中解压到缓存目录
            String localPath = RnCachePaths.getCachePath(downloadUrl);
            // 解压前检查缓存是否已存在
            if (FileUtil.isFileExists(localPath)) {
                RnLogger.log("BundleDispatcher, downloadBundleForZMAS but the cache file exist, filPath=" + localPath);
                if (callback != null) {
                    callback.onSuccess(localPath);
                }
                return;
            }
            // Moves the unzip onto CacheWorker; its result returns to the main thread through
            // ZmasUnzipResultRunnable.
            CacheWorker.getInstance().post(new ZmasUnzipRunnable(this, filePath, localPath));
        } else {
            RnLogger.log("BundleDispatcher, downloadBundleForZMAS but the file is not zip file");
            if (callback != null) {
                callback.onSuccess(filePath);
            }
        }
    }
}
