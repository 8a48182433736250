/*
 * Returns the device id from DeviceInfoUtils as the local identifier.
 */
package com.brivitro.framework.zmas.base.util;

/**
 * 本机标识，用于生成记录 id
 */
public class IdUtil {

    public static String getId() {
        return DeviceInfoUtils.getDeviceId();
    }
}
