/*
 * Lazily created singleton holding no state of its own: each call goes straight to AppCache, so a
 * second instance would behave identically.
 */
package com.brivitro.utils.common;

/**
 * Preference facade of the older screens; it keeps its facts in AppCache, so both read the same
 * values. "First open" is AppCache's show-new-function flag (true until the guide has been left).
 */
public class AppPreferences {

    private static AppPreferences instance;

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public boolean isFirstOpen() {
        return AppCache.getInstance().isShowNewFunImg();
    }

    public void setFirstOpen(boolean firstOpen) {
        // Setting false ends the first-open state for both this facade and AppCache.
        AppCache.getInstance().setShowNewFunImg(firstOpen);
    }

    public boolean isLogin() {
        return AppCache.getInstance().isLogin();
    }
}
