/*
 * Returns a per-install random identity: the first call stores a 32-character hex UUID without
 * dashes under "identity" in the default SharedPreferences, and later calls read that value back.
 */
package com.brivitro.framework.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class DeviceIdentity {
     public static String getIdentity() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtils.app);
        String uuid = sp.getString("identity", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-", "");//去掉"-"符号
            // 存储到sp中
            sp.edit().putString("identity", uuid).apply();
        }
        return uuid;
    }
}
