/*
 * Reads hardware and telephony identifiers and turns every failure or missing value into an empty
 * string, so callers never handle exceptions or null; it also holds one view-measuring helper. The
 * telephony and serial reads depend on permissions the caller must already hold. Lint warnings
 * about them are suppressed, and a SecurityException is caught and gives an empty string.
 */
package com.brivitro.utils.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息；系统不给出的值返回空字符串
 */
public class DeviceUtils {

    /**
     * MAC address of the wlan0 interface, as aa:bb:cc:dd:ee:ff
     */
    public static String getMacAddress(Context context) {
        try {
            // Scans every interface for one named wlan0, in any letter case; if none exists, or
            // listing the interfaces throws, the method ends with an empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) continue;
                byte[] mac = networkInterface.getHardwareAddress();
                // An interface that withholds its address gives null here, which also yields an
                // empty string.
                if (mac == null) return "";
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) builder.append(':');
                    // %02x prints a Java byte as its unsigned two-digit value, so -85 gives "ab",
                    // and colons go only between bytes.
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei, and older releases use getDeviceId; when the
            // permission is missing either call throws, and the catch returns an empty string.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        try {
            // API 26 and later call Build.getSerial, which needs permission; older releases read
            // the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Measures the view at its wanted size, so getMeasuredWidth/Height can be read before layout.
     */
    public static void measureView(View view) {
        // A size of 0 with UNSPECIFIED sets no limit, so the view reports its wanted size in both
        // directions.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
