/*
 * Reports the device's connectivity through the Application held by AppUtils, so that must be set
 * before any call. The three status methods each look up the active NetworkInfo afresh through
 * activeNetwork(). The two Wi-Fi detail methods read WifiInfo through wifiInfo(). When the system
 * service or its info is missing, they return false, the no-network label or an empty string
 * instead of throwing.
 */
package com.brivitro.framework.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络状态；读 AppUtils 保存的 Application
 */
public class NetworkUtils {

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so callers see
        // null either way.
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

    /**
     * Kind of the active network as a label: "无网络", "WiFI", "2G", "3G", "4G", or "未知状态" for any
     * other.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // Checked first, so a network that exists but is not yet connected reports as no network
        // rather than by its type.
        if (info == null || !info.isConnected()) return "无网络";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WiFI";
        // Anything that is neither Wi-Fi nor mobile, such as Ethernet, gets the unknown label
        // without its subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "未知状态";
        // For mobile networks the radio subtype picks the generation label; any subtype not
        // listed, such as NR or an unknown one, falls to the default label.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "未知状态";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static WifiInfo wifiInfo() {
        // The WifiManager is fetched through the application context; a null manager makes this
        // return null, which both callers treat as having no Wi-Fi.
        WifiManager wm = (WifiManager) AppUtils.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * Name of the connected Wi-Fi without the quotes, or "" when there is none.
     */
    public static String getSsid() {
        WifiInfo info = wifiInfo();
        if (info == null || info.getSSID() == null) return "";
        // getSSID() wraps a UTF-8 name in double quotes, so a name shown with quotes as "Home"
        // comes back as Home; every quote character is removed, including any inside the name.
        return info.getSSID().replace("\"", "");
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        WifiInfo info = wifiInfo();
        // Returns the address string exactly as WifiInfo gives it, or an empty string when there
        // is no WifiInfo or no address.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
