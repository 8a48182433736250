/*
 * Decorator that hands each ResponseCallback event to ThreadUtils.runOnUiThread before calling the
 * wrapped callback; a null delegate makes every event a no-op.
 */
package com.brivitro.network.callback;

import com.brivitro.toolbox.util.ThreadUtils;

public class MainThreadCallback<T> implements ResponseCallback<T> {

    private final ResponseCallback<T> delegate;

    public MainThreadCallback(ResponseCallback<T> delegate) {
        this.delegate = delegate;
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
    public void onSuccess(final T data) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != delegate) {
                    delegate.onSuccess(data);
                }
            }
        });
    }
}
