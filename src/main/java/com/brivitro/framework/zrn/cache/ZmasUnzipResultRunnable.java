/*
 * Runs on the main thread after a ZMAS unzip. It reports the cache path on success, or an
 * unzip-failed exception otherwise, to the business callback held by the originating
 * ZmasDownloadCallback; a null callback is skipped.
 */
package com.brivitro.framework.zrn.cache;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.cache.RnCallbacks.StringLoadCallback;

// 解压结果主线程回调，将 zip 解压结果通知 ZMAS 下载回调中的业务回调
class ZmasUnzipResultRunnable implements Runnable {
    final ZmasUnzipRunnable unzipRunnable;
    final boolean success;

    ZmasUnzipResultRunnable(ZmasUnzipRunnable unzipRunnable, boolean success) {
        this.unzipRunnable = unzipRunnable;
        this.success = success;
    }

    @Override
    public void run() {
        StringLoadCallback callback = unzipRunnable.downloadCallback.callback;
        if (callback != null) {
            if (success) {
                callback.onSuccess(unzipRunnable.cachePath);
            } else {
                callback.onFailure(new Exception(AppUtils.getString(R.string.lego_rn_unzip_failed)));
            }
        }
    }
}
