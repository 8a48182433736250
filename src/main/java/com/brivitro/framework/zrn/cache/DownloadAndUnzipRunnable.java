/*
 * Runs on CacheWorker to fetch one bundle. It checks the final bundle path again and reports
 * success at once if the file is there; otherwise it starts the download through the dispatcher's
 * apiClient. It hands itself to DownloadResultCallback, which reads these fields to finish:
 * filePath is the unpacked bundle location, savePath the raw download target, and callback may be
 * null for background downloads.
 */
package com.brivitro.framework.zrn.cache;

import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.zrn.cache.RnCallbacks.VersionCheckCallback;
import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

// 离线包下载与解压任务
// 检查缓存是否存在，不存在则下载离线包并解压或拷贝到缓存目录，完成后在主线程回调
class DownloadAndUnzipRunnable implements Runnable {
    final BundleDispatcher dispatcher;
    final String filePath;
    final RnVersionResult result;
    final VersionCheckCallback callback;
    final String url;
    final String savePath;

    DownloadAndUnzipRunnable(BundleDispatcher dispatcher, String filePath, RnVersionResult result, VersionCheckCallback callback, String url, String savePath) {
        this.dispatcher = dispatcher;
        this.filePath = filePath;
        this.result = result;
        this.callback = callback;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        // 下载前再次检查缓存文件是否存在
        if (FileUtil.isFileExists(filePath)) {
            RnLogger.log("BundleDispatcher, downloadAndUnzip but the cache file exist, filPath=" + filePath);
            dispatcher.notifySuccess(result, callback);
            return;
        }

        // The raw file lands at savePath; DownloadResultCallback later unzips or copies it into
        // filePath.
        dispatcher.apiClient.downloadBundle(url, savePath, new DownloadResultCallback(this));
    }
}
