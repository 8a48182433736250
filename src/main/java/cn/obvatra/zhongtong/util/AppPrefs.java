/*
 * All settings live in one private preferences file and are read and written through small static
 * helpers under fixed keys. Writes use apply, so they take effect in memory at once and reach disk
 * in the background. Text values read back as an empty string when never saved; the push switches
 * default to on, and the guide, data and do-not-disturb flags default to off. Sign-in is kept as
 * the text of the last signed day, so a new day reads as not signed without any reset.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用设置：登录信息、账号、引导页、数据初始化、消息推送开关、签到
 */
public class AppPrefs {

    /**
     * Renaming the file or any key makes earlier saved values unreachable.
     */
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        // Each call fetches the preferences by name; the platform returns the same instance for
        // the same name.
        return prefs(context).getBoolean(key, def);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /* 登录信息 */
    public static void saveLoginInfo(Context context, String info) {
        prefs(context).edit().putString("login_info", info).apply();
    }

    public static String getLoginInfo(Context context) {
        return prefs(context).getString("login_info", "");
    }

    /* 账号密码 */
    public static void saveAccount(Context context, String account) {
        prefs(context).edit().putString("account", account).apply();
    }

    public static String getAccount(Context context) {
        return prefs(context).getString("account", "");
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString("password", password).apply();
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    /* 引导页 */
    public static boolean isGuideDone(Context context) {
        return get(context, "guide_done", false);
    }

    public static void setGuideDone(Context context, boolean done) {
        put(context, "guide_done", done);
    }

    /* 省市区数据 */
    public static boolean isDataInitialized(Context context) {
        return get(context, "data_initialized", false);
    }

    public static void setDataInitialized(Context context, boolean initialized) {
        put(context, "data_initialized", initialized);
    }

    /* 消息推送 */
    public static boolean isReceiveEnabled(Context context) {
        // Defaults to true, so a fresh install receives these messages until they are turned off.
        return get(context, "msg_receive", true);
    }

    public static void setReceiveEnabled(Context context, boolean enabled) {
        put(context, "msg_receive", enabled);
    }

    public static boolean isDispatchEnabled(Context context) {
        return get(context, "msg_dispatch", true);
    }

    public static void setDispatchEnabled(Context context, boolean enabled) {
        put(context, "msg_dispatch", enabled);
    }

    public static boolean isSignEnabled(Context context) {
        return get(context, "msg_sign", true);
    }

    public static void setSignEnabled(Context context, boolean enabled) {
        put(context, "msg_sign", enabled);
    }

    public static boolean isTransferEnabled(Context context) {
        return get(context, "msg_transfer", true);
    }

    public static void setTransferEnabled(Context context, boolean enabled) {
        put(context, "msg_transfer", enabled);
    }

    /** 免打扰 */
    public static boolean isDndEnabled(Context context) {
        // Unlike the push switches, this defaults to false.
        return get(context, "msg_dnd", false);
    }

    public static void setDndEnabled(Context context, boolean enabled) {
        put(context, "msg_dnd", enabled);
    }

    /**
     * 当天是否已签到
     */
    public static boolean hasSignedIn(Context context, Date date) {
        // Compares the yyyyMMdd text of date with the stored day, so any time on the same calendar
        // day reads as signed and the next day's text no longer matches.
        return day(date).equals(prefs(context).getString("sign_in_day", ""));
    }

    public static void setSignedIn(Context context, Date date) {
        // Only the latest day is kept; signing again overwrites it.
        prefs(context).edit().putString("sign_in_day", day(date)).apply();
    }

    private static String day(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // day follows the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }
}
