// Stand-in for com.umeng.analytics.MobclickAgent (Umeng common SDK 9.5.6, which is on the class path):
// the served class has no stack map frames, so it fails verification on the test JVM (VerifyError)
// in every page and event call. Umeng's statistics service can't be had here: pages and events
// are taken and dropped, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /**
     * Only AUTO exists here; Umeng's own enum also offers MANUAL and the two LEGACY modes.
     */
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onEvent(Context context, String eventID) {
    }

    public static void onEvent(Context context, String eventID, String label) {
    }

    public static void onEvent(Context context, String eventID, Map<String, String> map) {
    }
}
