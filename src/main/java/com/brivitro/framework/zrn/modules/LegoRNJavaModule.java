package com.brivitro.framework.zrn.modules;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Base class for the React Native modules; offers the application context and main thread execution.
 */
public abstract class LegoRNJavaModule extends ReactContextBaseJavaModule {

    public LegoRNJavaModule() {
        super();
    }

    public LegoRNJavaModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public ReactApplicationContext getContext() {
        return getReactApplicationContext();
    }

    /**
     * The handler is bound to the main looper once, so posts from any thread (such as the bridge's
     * native-modules thread) reach the UI thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable at once when called on the main thread, otherwise posts it to the main looper.
     * @param runnable task to run on the main thread
     */
    protected void runOnUiThread(@NonNull Runnable runnable) {
        // A direct call on the main thread keeps the runnable synchronous there instead of
        // deferring it to a later loop pass.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mH.post(runnable);
        }
    }
}
