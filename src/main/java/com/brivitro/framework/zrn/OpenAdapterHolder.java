package com.brivitro.framework.zrn;

import adapter.ErrorListener;
import adapter.LoadListener;

/**
 * Process-wide holder for the adapter listeners. Access is unsynchronized, each setter replaces
 * the previous listener, and getters return null until set.
 */
public class OpenAdapterHolder {
    private static final OpenAdapterHolder INSTANCE = new OpenAdapterHolder();

    private LoadListener loadListener;
    private ErrorListener errorListener;

    public static OpenAdapterHolder getInstance() {
        return INSTANCE;
    }

    private OpenAdapterHolder() {
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public LoadListener getLoadListener() {
        return loadListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
