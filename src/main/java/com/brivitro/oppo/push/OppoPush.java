/*
 * Push channel that reads the OPPO app key and secret from manifest meta-data when constructed.
 * init then starts the HeytapPushManager SDK, checks that both values are present and that the
 * device supports push, and registers with a callback. The callback mostly logs. A register ID
 * reaches the shared PushManager only on a successful registration on Android 6.0 or later. init
 * returns true once registration has been requested, before any callback has run.
 */
package com.brivitro.oppo.push;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;
import com.brivitro.framework.push.base.PushChannel;
import com.brivitro.framework.push.base.utils.AppInfoUtils;

public class OppoPush extends PushChannel {
    private final String appKey;
    private final String appSecret;

    public OppoPush(Application mContext, boolean isBlackBrand) {
        super(mContext, isBlackBrand);

        // Either value may be empty or null when the meta-data entry is absent; init checks for
        // this and returns false.
        this.appKey = AppInfoUtils.getMetaDataString(mContext, "OPPO_APP_KEY");
        this.appSecret = AppInfoUtils.getMetaDataString(mContext, "OPPO_APP_SECRET");
    }

    /**
     * Catches any Throwable from the SDK call and only prints its stack trace, so a failure here
     * never reaches the caller.
     */
    public void requestNotificationPermission() {
        try {
            HeytapPushManager.requestNotificationPermission();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean init() {
        // the secret itself is never written to the log
        PushLog.log("OppoPush, init called and appKey=" + appKey + " secretKey="
                + (TextUtils.isEmpty(appSecret) ? appSecret : "***"));
        // The SDK is initialized before the key and support checks, so this call runs even when
        // init goes on to return false.
        HeytapPushManager.init(mApplication, true);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || !HeytapPushManager.isSupportPush()) {
            PushLog.log("OppoPush, init called but the phone is not support PUSH");
            return false;
        }

        HeytapPushManager.register(mApplication, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
                PushLog.log("OppoPush, onGetNotificationStatus callback and responseCode=" + responseCode + " status=" + status);
            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {
                PushLog.log("OppoPush, onGetPushStatus callback and responseCode=" + responseCode + " status=" + status);
            }

            @Override
            public void onRegister(int responseCode, String registerId) {
                PushLog.log("OppoPush, onRegister callback and responseCode=" + responseCode + " registerID=" + registerId);
                // The register ID is passed on only when responseCode is 0 and SDK_INT is at least
                // 23 (Android 6.0); in every other case it is only logged.
                if (responseCode == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PushLog.log("OppoPush, onRegister callback and SDK_INT >= 6.0 OPPO push enabled");
                        PushManager.getInstance().setRegisterId(registerId);
                    } else {
                        PushLog.log("OppoPush, onRegister callback and SDK_INT < 6.0 OPPO push disabled");
                    }
                } else {
                    PushLog.log("OppoPush, onStateChanged callback but state != 0");
                }
            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
                PushLog.log("OppoPush, onSetPushTime callback and responseCode=" + responseCode + " pushTime=" + pushTime);
            }

            @Override
            public void onUnRegister(int responseCode) {
                PushLog.log("OppoPush, onUnRegister callback and responseCode=" + responseCode );
            }
        });

        // A true result means registration was requested, not that it succeeded; the outcome
        // arrives later in onRegister.
        return true;
    }
}
