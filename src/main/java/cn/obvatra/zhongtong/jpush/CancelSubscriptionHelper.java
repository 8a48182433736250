/*
 * Wraps the JPush SDK start-up and a form-encoded POST that cancels one waybill's push
 * subscription for this device.
 */
package cn.obvatra.zhongtong.jpush;

import android.content.Context;

import cn.obvatra.zhongtong.util.net.HttpManager;

import cn.jpush.android.api.JPushInterface;

/**
 * Waybill push messages: starts the push service, and cancels the subscription of one waybill
 * (the answer is the RegisterOrCancelBean JSON).
 */
public class CancelSubscriptionHelper {

    public static void init(Context context) {
        JPushInterface.init(context);
    }

    public static int cancel(Context context, String id, String wayBillCode, HttpManager.NetResultCallback callback) {
        // The JPush registration id ties the request to this installation.
        String body = "id=" + id + "&billCode=" + wayBillCode
                + "&registrationId=" + JPushInterface.getRegistrationID(context);
        // Returns what HttpManager.post returns. The server's answer reaches the caller through
        // callback.
        return HttpManager.getInstance().post(context, "http://appapi.parcel.example/Push/CancelSubscribe", body, callback);
    }
}
