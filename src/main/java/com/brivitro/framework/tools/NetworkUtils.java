/*
 * Reads connectivity and Wi-Fi state from system services through the application stored in
 * AppUtils, which must be set before any call. When a service or its info is missing, each method
 * returns false or "" rather than null.
 */
package com.brivitro.framework.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态；读 AppUtils 保存的 Application
 */
public class NetworkUtils {

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static WifiInfo wifiInfo() {
        // Taken from the application context.
        WifiManager wm = (WifiManager) AppUtils.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * Name of the connected Wi-Fi without the quotes, or "" when there is none.
     */
    public static String getSsid() {
        WifiInfo info = wifiInfo();
        if (info == null || info.getSSID() == null) return "";
        // The system wraps a readable SSID in double quotes, and every quote is removed; e.g.
        // "\"Home\"" becomes "Home".
        return info.getSSID().replace("\"", "");
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        WifiInfo info = wifiInfo();
        // Returns whatever the system reports; recent Android versions give a fixed placeholder
        // instead of the real address.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
