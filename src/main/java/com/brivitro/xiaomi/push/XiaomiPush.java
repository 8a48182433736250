/*
 * Registers the app with Xiaomi push using an app id and key read from manifest metadata. The
 * constructor reads and trims both values, and init registers only when both are present and the
 * main process is running, returning whether registration was started.
 */
package com.brivitro.xiaomi.push;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.base.PushChannel;
import com.brivitro.framework.push.base.utils.AppInfoUtils;
import com.brivitro.framework.push.base.utils.PushUtils;

public class XiaomiPush extends PushChannel {
    private String appId;
    private String appKey;

    public XiaomiPush(Application application, boolean normal) {
        super(application, normal);
        appId = AppInfoUtils.getMetaDataString(application, "XIAOMI_PUSH_APPID");
        appKey = AppInfoUtils.getMetaDataString(application, "XIAOMI_PUSH_APPKEY");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Spaces are stripped only when both values are non-empty; replaceAll with a single
            // space and replace both remove every space.
            appId = appId.replaceAll(" ", "");
            appKey = appKey.replace(" ", "");
        }
    }

    @Override
    public boolean init() {
        PushLog.log("XiaomiPush, init called and appId=" + appId);
        // Registration is skipped and false returned when either credential is empty or the main
        // process is not running.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && PushUtils.isMainProcessRunning()) {
            MiPushClient.registerPush(mApplication, appId, appKey);
            return true;
        } else {
            PushLog.log("XiaomiPush, init called but not in main process");
        }
        return false;
    }
}
