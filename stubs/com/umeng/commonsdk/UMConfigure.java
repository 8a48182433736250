// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng common SDK 9.5.6, which is on the class path):
// the served class has no stack map frames, so it fails verification on the test JVM (VerifyError)
// and the start's UmengInitTask could not run. Umeng's statistics service can't be had here: init
// sets nothing up and nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
