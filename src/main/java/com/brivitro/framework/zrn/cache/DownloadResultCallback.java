/*
 * Finishes a DownloadAndUnzipRunnable. A downloaded file is unzipped if it is gzip, or copied if
 * not, into the runnable's filePath, and the outcome goes out through the dispatcher's main-thread
 * notify methods. Download errors are passed on with their code and message unchanged.
 */
package com.brivitro.framework.zrn.cache;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.R;

import java.io.File;

// 下载完成结果回调：解压/拷贝文件到缓存并通知主线程结果
class DownloadResultCallback implements RnVersionApi.ResultCallback<String> {

    final DownloadAndUnzipRunnable runnable;

    DownloadResultCallback(DownloadAndUnzipRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onError(int code, String msg) {
        RnLogger.log("BundleDispatcher, download failure and code=" + code + " msg=" + msg);
        runnable.dispatcher.notifyFailure(code, msg, runnable.callback);
    }

    @Override
    public void onSuccess(String filePath) {
        RnLogger.log("BundleDispatcher, download success and filPath=" + filePath);
        boolean successful;
        // isGzip on the downloaded file picks unzip or plain copy; both write to the runnable's
        // final bundle path.
        if (RnCacheUtils.isGzip(new File(filePath))) {
            successful = AssetCache.unzipFileToCache(filePath, runnable.filePath);
        } else {
            successful = AssetCache.copyFileToCache(filePath, runnable.filePath);
        }
        if (successful) {
            // Reports the runnable's original result rather than the file path; callers derive the
            // path through getBundleFilePath.
            runnable.dispatcher.notifySuccess(runnable.result, runnable.callback);
        } else {
            // Code 104 covers a failed unzip or copy, as opposed to a failed download.
            runnable.dispatcher.notifyFailure(104, AppUtils.getString(R.string.lego_rn_unzip_failed), runnable.callback);
        }
    }
}
