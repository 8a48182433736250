/*
 * Each method records one fixed event name through MobclickAgent for the given context, with no
 * extra attributes. The event string is the only thing that tells the events apart, so changing
 * one makes later counts appear under a new name, separate from the earlier ones. Nothing is
 * returned and nothing is checked here; the caller passes the current screen's context.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟点击统计
 */
public class ClickTracker {

    public static void trackSend(Context context) {
        MobclickAgent.onEvent(context, "send");
    }

    public static void trackAroundSite(Context context) {
        MobclickAgent.onEvent(context, "around_site");
    }

    public static void trackSiteInfo(Context context) {
        MobclickAgent.onEvent(context, "site_info");
    }

    public static void trackPriceSearch(Context context) {
        MobclickAgent.onEvent(context, "price_search");
    }

    public static void trackWayBillInfo(Context context) {
        MobclickAgent.onEvent(context, "waybill_info");
    }

    public static void trackScanCode(Context context) {
        MobclickAgent.onEvent(context, "scan_code");
    }

    public static void trackContraband(Context context) {
        MobclickAgent.onEvent(context, "contraband");
    }

    public static void trackRegister(Context context) {
        MobclickAgent.onEvent(context, "register");
    }

    public static void trackLogin(Context context) {
        MobclickAgent.onEvent(context, "login");
    }

    public static void trackForget(Context context) {
        MobclickAgent.onEvent(context, "forget");
    }

    public static void trackPhoneChange(Context context) {
        MobclickAgent.onEvent(context, "phone_change");
    }

    public static void trackOpinion(Context context) {
        MobclickAgent.onEvent(context, "opinion");
    }

    /**
     * Reported as site_like, not as like.
     */
    public static void trackLike(Context context) {
        MobclickAgent.onEvent(context, "site_like");
    }

    /**
     * Reported as site_collect.
     */
    public static void trackCollect(Context context) {
        MobclickAgent.onEvent(context, "site_collect");
    }

    /**
     * 寄件提交
     */
    public static void record(Context context) {
        // Counts the send form being submitted, separately from trackSend's send event.
        MobclickAgent.onEvent(context, "send_submit");
    }
}
