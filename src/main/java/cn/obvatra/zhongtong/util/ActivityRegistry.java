/*
 * Process-wide singleton mapping each registered activity to one login-state listener, so a login
 * change can be pushed to every open screen.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登记页面，登录状态改变时通知它们
 */
public class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    /**
     * LinkedHashMap keeps registration order, so listeners are notified in that order; registering
     * an activity again replaces its listener without moving it.
     */
    private final Map<Activity, LoginEvents.LoginStateListener> listeners = new LinkedHashMap<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, LoginEvents.LoginStateListener listener) {
        listeners.put(activity, listener);
    }

    public void unregister(Activity activity) {
        listeners.remove(activity);
    }

    public void clear() {
        listeners.clear();
    }

    public void onLoginStateChanged(boolean isLogin) {
        // Iterates a copy, so a listener may unregister during notification without a
        // ConcurrentModificationException.
        for (LoginEvents.LoginStateListener listener : new ArrayList<>(listeners.values())) {
            listener.onLoginStateChanged(isLogin);
        }
    }
}
