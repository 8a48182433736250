/*
 * Keeps one process-wide holder whose init stores the application context taken from any context
 * passed in, so holding it does not keep a screen alive.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;

/**
 * 保存应用 Context
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
