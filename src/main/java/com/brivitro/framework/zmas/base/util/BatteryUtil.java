/*
 * Reads the current battery percentage from the system BatteryManager service.
 */
package com.brivitro.framework.zmas.base.util;

import android.content.Context;
import android.os.BatteryManager;

import com.brivitro.framework.zmas.app.AppContext;

/**
 * 电量
 */
public class BatteryUtil {

    /**
     * 当前电量百分比，取不到时为 0
     */
    public static int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) AppContext.getInstance().getApplication().getSystemService(Context.BATTERY_SERVICE);
        // A missing service gives 0, and a negative value from getIntProperty is raised to 0.
        return manager == null ? 0 : Math.max(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY), 0);
    }
}
