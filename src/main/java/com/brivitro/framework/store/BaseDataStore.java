/*
 * String store over PreferenceStore: get returns null for a missing key, and put writes through
 * apply.
 */
package com.brivitro.framework.store;

import android.content.Context;

/**
 * 键值数据存储
 */
public class BaseDataStore extends PreferenceStore {

    public BaseDataStore(Context context, String name) {
        super(context, name);
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
