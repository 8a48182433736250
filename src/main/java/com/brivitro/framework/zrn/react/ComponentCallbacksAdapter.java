/*
 * No-op implementation of ComponentCallbacks2. A subclass registered with
 * registerComponentCallbacks overrides only the memory or configuration hook it needs.
 */
package com.brivitro.framework.zrn.react;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * ComponentCallbacks2 with empty methods, so callers override only what they need.
 */
public class ComponentCallbacksAdapter implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
