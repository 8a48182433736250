/*
 * Decides whether the app is in the foreground from activity resumes and pauses, and notifies
 * listeners when that state changes. A resume marks the app foreground at once and notifies if it
 * was in the background. A pause schedules a check 600 ms later that switches to background only
 * if no resume came in between. Moving from one activity to another, with a pause then a resume
 * inside the delay, therefore produces no callbacks. The single instance is created and registered
 * by init, which the getters call on demand.
 */
package com.brivitro.framework.zmas.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听APP前后台切换情况
 */
public final class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * 监听APP前后台状态回调
     */
    public interface ForegroundListener {

        /**
         * APP程序进入前台
         */
        void onForeground();

        /**
         * APP程序进入后台
         */
        void onBackground();
    }

    /**
     * 当app处于后台延迟600ms后回调listener
     */
    private static final long BACKGROUND_DELAY_MS = 600L;
    /**
     * 单例持有object
     */
    private static ForegroundMonitor instance;

    /**
     * Bound to the main looper, so the delayed check runs on the same thread as the lifecycle
     * callbacks and the flags are only touched from that thread.
     */
    private final Handler handler;

    /**
     * Copy-on-write, so a listener may add or remove listeners during a notification loop without
     * a ConcurrentModificationException.
     */
    private final List<ForegroundListener> listeners;

    /**
     * Starts false, so the first resume after init counts as entering the foreground and notifies
     * listeners.
     */
    private boolean foreground ;

    /**
     * True from a pause until the next resume; the delayed check reads it to see whether a resume
     * happened in between.
     */
    private boolean paused ;

    /**
     * Holds the most recently scheduled background check so a resume or a new pause can cancel it.
     */
    private Runnable backgroundRunnable ;

    private ForegroundMonitor() {
        this.foreground = false;
        this.paused = true;
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 获取Instance
     */

    public static ForegroundMonitor  getInstanceOrNull() {
        // Null until one of the init paths has run; it never creates or registers anything.
        return instance;
    }
    /**
     * 获取Instance
     */
    @NonNull
    public static ForegroundMonitor getInstance(@NonNull Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    @Nullable
    public static ForegroundMonitor requireInstance(@NonNull Context context) {
        // Creates the instance from the context's application context, or throws
        // IllegalStateException if that is not an Application; it never returns null.
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                init((Application) applicationContext);
                // else：找不到 application，接下来直接抛异常
            } else {
                throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
            }
        }
        return instance;
    }

    /**
     * 初始化监听，可以在 ({@link Application#onCreate()}) 中初始化
     */
    @NonNull
    public static ForegroundMonitor init(@NonNull Application application) {
        // Callbacks are registered only when the instance is created, so repeated init calls never
        // register twice and a different Application passed later is ignored.
        if (instance == null) {
            instance = new ForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * 添加监听
     *
     * @param listener 需要添加的listener
     */
    public void addListener(@NonNull ForegroundListener listener) {
        listeners.add(listener);
    }

    /**
     * 判断APP是否在后台
     *
     * @return 后台则返回true，否则false
     */
    public boolean isBackground() {
        return !foreground;
    }

    /**
     * 判断APP是否在前台
     *
     * @return 前台则返回true，否则false
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * 移除监听
     *
     * @param listener 需要移除的listener
     */
    public void removeListener(@NonNull ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // ignore
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // ignore
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before foreground is set so the transition can be detected; for example a pause at
        // 0 ms and a resume at 300 ms leave it false, and the pending check is cancelled, so no
        // listener hears anything.
        boolean wasBackground = !foreground;
        foreground = true;
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
        if (wasBackground) {
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onForeground();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Cancels any earlier check so at most one background check is pending at a time.
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
        handler.postDelayed(backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // Both flags are required: paused proves no resume arrived in the 600 ms, and
                // foreground stops a second onBackground for the same transition. For example, a
                // pause at 0 ms with no resume flips the state at 600 ms and notifies each
                // listener once.
                if (foreground && paused) {
                    foreground = false;
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }, BACKGROUND_DELAY_MS);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // ignore
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // ignore
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ignore
    }

}
