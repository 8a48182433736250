/*
 * Wraps one shared private preferences file for string reads, writes and removals.
 */
package com.brivitro.framework.push.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivitro.framework.push.PushManager;

public class PushPrefs {

    /**
     * Created when the class is first used. That reads PushManager's context, so the context must
     * be ready before the first getInstance call.
     */
    private static final PushPrefs INSTANCE = new PushPrefs();
    private static final String PREFS_NAME = "zto_push";
    private final SharedPreferences preferences;

    private PushPrefs() {
        preferences = PushManager.getInstance().getContext()
                .getSharedPreferences(
                        PREFS_NAME,
                        Context.MODE_PRIVATE
                );
    }

    public static PushPrefs getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // Returns an empty string, not null, for a missing key.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, while the new value can be read at once
        // through the same preferences.
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
