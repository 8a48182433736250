/*
 * Connects the vivo push SDK to the app's PushChannel framework. The constructor reads the app id
 * and key from the manifest meta-data. init() returns false when either value is empty or the
 * device reports no push support. Otherwise it initializes the client and turns push on. The regId
 * arrives later in the listener and is handed to PushManager, so a true result only means the
 * request was started, not that a regId exists yet.
 */
package com.brivitro.vivo.push;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.PushChannel;
import com.brivitro.framework.push.base.utils.AppInfoUtils;

/**
 * vivo push provider实现类
 */

public class VivoPushProvider extends PushChannel {

    private final String appId;
    private final String appKey;

    public VivoPushProvider(Application context, boolean isOn) {
        super(context, isOn);
        // The id is read through the integer meta-data accessor, but it is kept as a String.
        appId = AppInfoUtils.getMetaDataInt(context, "com.vivo.push.app_id");
        appKey = AppInfoUtils.getMetaDataString(context, "com.vivo.push.api_key");
    }

    @Override
    public boolean init() {
        PushLog.log("VivoPush, init called and appId=" + appId + " appKey=" + appKey);
        //检查设备支持
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || !PushClient.getInstance(mApplication).isSupport()) {
            PushLog.log("VivoPush, init called but the phone is not support PUSH");
            return false;
        }
        // 初始化push
        PushClient.getInstance(mApplication).initialize();
        // 打开push开关
        // 通过该回调异步返回唯一标识regId
        PushClient.getInstance(mApplication).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                PushLog.log("VivoPush, onStateChanged callback and state=" + state);
                // Only state 0 is treated as success; any other state is logged, and no regId is
                // set.
                if (state == 0) {
                    // Below Android 6.0 (API 23), the regId is not passed to PushManager even when
                    // turning push on succeeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String regId = PushClient.getInstance(mApplication).getRegId();
                        PushLog.log("VivoPush, onStateChanged callback and regId= " + regId + " SDK_INT >= 6.0 VIVO push enabled");
                        PushManager.getInstance().setRegId(regId);
                    } else {
                        PushLog.log("VivoPush, onStateChanged callback and SDK_INT < 6.0 VIVO push disabled");
                    }
                } else {
                    PushLog.log("VivoPush, onStateChanged callback but state != 0");
                }
            }

        });
        return true;
    }

}
