/*
 * Same decorator as MainThreadCallback but for downloads: progress, error and success each pass
 * through ThreadUtils.runOnUiThread before reaching the wrapped DownloadCallback.
 */
package com.brivitro.network.callback;

import com.brivitro.toolbox.util.ThreadUtils;

import java.io.File;

public class MainThreadDownloadCallback implements DownloadCallback {

    /**
     * May be null; each method checks it inside the Runnable and then skips the call.
     */
    private final DownloadCallback delegate;

    public MainThreadDownloadCallback(DownloadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgress(final long contentLength, final long bytesReaded) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onProgress(contentLength, bytesReaded);
                }
            }
        });
    }

    @Override
    public void onError(final int code, final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void onSuccess(final File file) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onSuccess(file);
                }
            }
        });
    }
}
