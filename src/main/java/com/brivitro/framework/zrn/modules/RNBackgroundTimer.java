/*
 * Bridge module that schedules timers on a main-looper Handler and reports them to JavaScript as
 * device events. start keeps at most one repeating runnable, in the repeating field, and that
 * runnable reposts itself after each emit. stop and invalidate remove it. invalidate also drops
 * every pending one-shot timeout when the module is torn down.
 */
package com.brivitro.framework.zrn.modules;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brivitro.framework.zrn.Logger;

/**
 * React Native module "ZRNBackgroundTimer": timers that keep firing while the page is in the
 * background. start/stop drive a repeating "backgroundTimer" event; setTimeout fires
 * "backgroundTimer.timeout" once with its id.
 */
public class RNBackgroundTimer extends LegoRNJavaModule {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeating;

    public RNBackgroundTimer(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.backgroundTimerModuleName;
    }

    private void emit(String eventName, Object data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    @ReactMethod
    public void start(final double delay) {
        Logger.log("RNBackgroundTimer, start delay=" + delay);
        // Any earlier repeating timer is cancelled first, so calling start twice changes the
        // interval instead of running two loops.
        stop();
        repeating = new Runnable() {
            @Override
            public void run() {
                emit("backgroundTimer", null);
                // The runnable reposts after emitting, so each interval is measured from the
                // previous firing. The double delay is truncated to whole milliseconds, so 1000.9
                // becomes 1000.
                handler.postDelayed(this, (long) delay);
            }
        };
        handler.postDelayed(repeating, (long) delay);
    }

    @ReactMethod
    public void stop() {
        if (repeating != null) {
            handler.removeCallbacks(repeating);
            repeating = null;
        }
    }

    @Override
    public void invalidate() {
        // A null token removes every callback on this handler, including the setTimeout runnables
        // that stop cannot reach.
        handler.removeCallbacksAndMessages(null);
        repeating = null;
        super.invalidate();
    }

    @ReactMethod
    public void setTimeout(final int id, final double timeout) {
        Logger.log("RNBackgroundTimer, setTimeout id=" + id + " timeout=" + timeout);
        // Each timeout is an anonymous runnable with no stored reference. Once posted, only
        // invalidate removes it. The id is echoed back so JavaScript can match the event to its
        // callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                emit("backgroundTimer.timeout", id);
            }
        }, (long) timeout);
    }
}
