/*
 * Runs a callback on the main thread after the given milliseconds and hands it that delay as its
 * value.
 */
package com.brivitro.utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时在主线程执行
 */
public class DelayUtils {

    public interface DelayCallback {
        /**
         * 到时后在主线程调用，value 是延时的毫秒数。
         */
        void onDelayed(Object value);

        String resolveValue(String resolver);
    }

    public static void delay(final long millis, final DelayCallback callback) {
        // The handler isn't kept, so a posted call can't be removed; millis is boxed to a Long for
        // the Object parameter.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onDelayed(millis), millis);
    }
}
