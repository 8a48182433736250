package com.brivitro.framework.zrn;

import android.content.Context;

/**
 * Process-wide holder for the adapters that open non-RN urls and map bundle paths to RN urls.
 * Access is unsynchronized, each setter replaces the previous adapter, and getters return null
 * until set.
 */
public class OpenAdapterHolder {
    private static final OpenAdapterHolder INSTANCE = new OpenAdapterHolder();

    private RnUrlAdapter rnUrlAdapter;
    private RnOpenAdapter rnOpenAdapter;

    /**
     * Opens a url that is not a React Native page.
     */
    public interface RnOpenAdapter {
        void open(Context context, String url);
    }

    /**
     * Maps a bundle path to its download url; null leaves the path as it is.
     */
    public interface RnUrlAdapter {
        String url(String path);
    }

    public static OpenAdapterHolder getInstance() {
        return INSTANCE;
    }

    private OpenAdapterHolder() {
    }

    public RnOpenAdapter getRnOpenAdapter() {
        return rnOpenAdapter;
    }

    public RnUrlAdapter getRnUrlAdapter() {
        return rnUrlAdapter;
    }

    public void setRnOpenAdapter(RnOpenAdapter rnOpenAdapter) {
        this.rnOpenAdapter = rnOpenAdapter;
    }

    public void setRnUrlAdapter(RnUrlAdapter rnUrlAdapter) {
        this.rnUrlAdapter = rnUrlAdapter;
    }
}
