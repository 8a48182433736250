/*
 * Static helpers for network monitoring that keep no state. They derive phase durations from a map
 * of event timestamps, read the device's IPv4 address, connection type and proxy settings, format
 * byte counts as text with a half-size unit, and compare sizes to integer thresholds stored as
 * strings in default shared preferences. buildTraceDurations relies on durationBetween for each of
 * its phases, and isOverThreshold relies on getIntPreference.
 */
package com.brivitro.framework.zmas.base.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.net.interceptor.data.NetworkTraceBean;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * These are the labels getNetworkType returns; NO_NETWORK_TYPE also covers a missing
     * application or connectivity service.
     */
    private static final String WWAN_TYPE = "WWAN";
    private static final String WIFI_TYPE = "WiFi";
    private static final String UNKNOWN_TYPE = "Unknown";
    private static final String NO_NETWORK_TYPE = "NoNetwork";

    /**
     * Returns end minus start only when both events were recorded, otherwise 0; for example, start
     * 100 and end 350 give 250. The order is not checked, so an end earlier than the start yields
     * a negative value.
     */
    public static long durationBetween(Map<String, Long> eventTimeMap, String startEvent, String endEvent) {
        if (eventTimeMap.containsKey(startEvent) && eventTimeMap.containsKey(endEvent)) {
            return (eventTimeMap.get(endEvent) - eventTimeMap.get(startEvent));
        } else {
            return 0L;
        }

    }

    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : networkInterfaceList) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * Looks only at the active network: Wi-Fi and mobile map to their labels and any other type to
     * Unknown. No active network, no application or no connectivity service all give NoNetwork.
     */
    public static String getNetworkType() {
        Application application = AppContext.getInstance().getApplication();
        if (application == null) {
            return NO_NETWORK_TYPE;
        }

        ConnectivityManager connMgr = (ConnectivityManager) application.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo != null) {
                switch (activeInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        return WIFI_TYPE;
                    case ConnectivityManager.TYPE_MOBILE:
                        return WWAN_TYPE;
                    default:
                        return UNKNOWN_TYPE;
                }
            } else {
                return NO_NETWORK_TYPE;
            }
        }
        return NO_NETWORK_TYPE;
    }

    /**
     * Integer division truncates at each step, so 1536 bytes gives 1KB and 1023 bytes stays 1023B;
     * byteSize is reused to hold the value in the current unit, and one span shrinks only the unit
     * suffix to half size.
     */
    public static SpannableString formatSize(long byteSize) {
        // 单位 KB MB GB
        final RelativeSizeSpan typeSize = new RelativeSizeSpan(0.5f);
        SpannableString str;

        if (byteSize < 1024) {
            str = new SpannableString(String.valueOf(byteSize) + 'B');
            str.setSpan(typeSize, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if ((byteSize = (byteSize / 1024)) < 1024) { // KB
            str = new SpannableString(String.valueOf(byteSize) + "KB");
            str.setSpan(typeSize, str.length() - 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if ((byteSize = (byteSize / 1024)) < 1024) { // MB

            // Here byteSize already counts whole megabytes, so 5,242,880 bytes reaches this branch
            // as 5 and prints as 5.0MB.
            byteSize *= 100;
            String strSize = String.valueOf(byteSize / 100) + '.' + String.valueOf(byteSize % 100) + "MB";
            str = new SpannableString(strSize);
            str.setSpan(typeSize, str.length() - 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else { // GB
            // GB keeps two decimal digits in byteSize % 100 with zero padding: 1536 MB gives
            // 150, printed "1.50GB", and 1075 MB gives 104, printed "1.04GB".
            byteSize = (byteSize * 100) / 1024;
            String strSize = String.valueOf(byteSize / 100) + '.' + (byteSize % 100 < 10 ? "0" : "") + String.valueOf(byteSize % 100) + "GB";
            str = new SpannableString(strSize);
            str.setSpan(typeSize, str.length() - 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return str;

    }

    /**
     * Preferences are read as strings with default "0". A value that does not parse as an int also
     * yields 0, which isOverThreshold treats as no threshold.
     */
    private static int getIntPreference(Context context, String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, "0");
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A threshold of 0 or less disables the check, and a null size never exceeds it; with the
     * preference set to "500", a size of 600 returns true and 500 returns false.
     */
    public static boolean isOverThreshold(Context context, String key, Long size) {
        int threshold = getIntPreference(context, key);
        return threshold > 0 && size != null && size > threshold;
    }

    /**
     * From Ice Cream Sandwich on, the proxy comes from the JVM properties http.proxyHost and
     * http.proxyPort, and a missing port reads as -1; earlier releases use the android.net.Proxy
     * getters. A proxy counts as set only with a non-empty host and a port other than -1.
     */
    public static boolean isProxySet(Context context) {
        String proxyAddress;
        int proxyPort;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portAsString = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portAsString != null ? portAsString : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Builds eight entries in a fixed insertion order, total call time first and then each phase,
     * and iteration follows that order. A phase whose start or end event is missing appears with 0
     * rather than being left out.
     */
    public static LinkedHashMap<String, Long> buildTraceDurations(Map<String, Long> eventTimestamps) {
        LinkedHashMap<String, Long> durations = new LinkedHashMap<>();

        durations.put(NetworkTraceBean.TRACE_NAME_TOTAL,
                durationBetween(eventTimestamps, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
        durations.put(NetworkTraceBean.TRACE_NAME_DNS,
                durationBetween(eventTimestamps, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
        durations.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT,
                durationBetween(eventTimestamps, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
        durations.put(NetworkTraceBean.TRACE_NAME_CONNECT,
                durationBetween(eventTimestamps, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
        durations.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS,
                durationBetween(eventTimestamps, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
        durations.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY,
                durationBetween(eventTimestamps, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
        durations.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS,
                durationBetween(eventTimestamps, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
        durations.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY,
                durationBetween(eventTimestamps, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));

        return durations;
    }
}
