/*
 * Groups the listener interfaces of the bundle manager's public API. Each pairs a success method
 * with a failure method that carries either an error code and message or an exception.
 */
package com.brivitro.framework.zrn.cache;

import com.brivitro.framework.zrn.cache.bean.RnVersionResult;

public interface RnCallbacks {

    /**
     * Receives RnLogger messages on the main thread, replacing logcat output while it is set.
     */
    interface LogSink {
        void onMessage(String message);
    }

    interface VersionResultCallback {
        void onVersion(String bundleUrl, RnVersionResult result);
        void onError(int code, String message);
    }

    interface VersionFetchCallback {
        void onVersion(String bundleUrl, RnVersionResult result);
        void onError(int errorCode, String message);
    }

    interface VersionCheckCallback {
        void onVersion(RnVersionResult result);
        void onError(int code, String message);
    }

    interface BundleCallback {
        void onDownloaded(String downloadUrl, String localBundlePath);
        void onFailure(Exception error);
    }

    interface StringLoadCallback {
        void onSuccess(String content);
        void onFailure(Exception error);
    }
}
