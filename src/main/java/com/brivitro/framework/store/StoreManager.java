/*
 * Singleton holding the application context for the store code; getContext returns null until init
 * has been called.
 */
package com.brivitro.framework.store;

import android.content.Context;

/**
 * 存储组件入口，持有应用 Context
 */
public class StoreManager {

    private static final StoreManager INSTANCE = new StoreManager();

    private Context context;

    private StoreManager() {
    }

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
