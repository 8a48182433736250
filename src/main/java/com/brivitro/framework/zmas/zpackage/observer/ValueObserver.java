/*
 * Tracks one cached value, read from PackageCache under a key and name pair, and reports when it
 * changes. The constructor takes the first snapshot. Each later checkForChange call reads the
 * cache again, compares the new value with the snapshot, and then stores the new value as the
 * snapshot.
 */
package com.brivitro.framework.zmas.zpackage.observer;

import android.text.TextUtils;

import com.brivitro.framework.zmas.base.util.Logger;

import packagecache.PackageCache;

public abstract class ValueObserver<T> {

    private final String key;
    private final String name;
    private T value;

    public ValueObserver(String key, String name) {
        this.key = key;
        this.name = name;
        //noinspection unchecked
        this.value = (T) PackageCache.getInstance().getCached(key, name);
    }

    /**
     * Strings are compared by content, and every other type by reference, so two equal but
     * distinct objects still count as a change. If onChanged throws, the assignment below is
     * skipped, so the same change fires again on the next check.
     */
    public void checkForChange() throws Exception {
        //noinspection unchecked
        T newValue = (T) PackageCache.getInstance().getCached(key, name);
        Logger.log("Lego_ZMAS_ZPackage", "oldValue：" + value + ",newValue：" + newValue);
        if (newValue instanceof String && value instanceof String) {
            if (!TextUtils.equals((String) value, (String) newValue)) {
                onChanged(value, newValue);
            }
        } else {
            if (value != newValue) {
                onChanged(value, newValue);
            }
        }

        value = newValue;
    }

    public abstract void onChanged(T oldValue, T newValue);
}
