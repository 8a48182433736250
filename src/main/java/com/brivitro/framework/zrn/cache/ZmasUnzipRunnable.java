/*
 * Runs on CacheWorker: unzips zipPath into cachePath, then passes the boolean outcome to
 * ZmasUnzipResultRunnable through the dispatcher's runOnMainThread.
 */
package com.brivitro.framework.zrn.cache;

// ZMAS zip 包解压任务
// 解压后回调主线程
class ZmasUnzipRunnable implements Runnable {
    final ZmasDownloadCallback downloadCallback;
    final String zipPath;
    final String cachePath;

    ZmasUnzipRunnable(ZmasDownloadCallback downloadCallback, String zipPath, String cachePath) {
        this.downloadCallback = downloadCallback;
        this.zipPath = zipPath;
        this.cachePath = cachePath;
    }

    @Override
    public void run() {
        boolean success = AssetCache.unzipFileToCache(zipPath, cachePath);
        downloadCallback.dispatcher.runOnMainThread(new ZmasUnzipResultRunnable(this, success));
    }
}
