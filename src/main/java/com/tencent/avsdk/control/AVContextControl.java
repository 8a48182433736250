/*
 * Holds the AVContext and the call's identities for QavSdkHelper. setAppInfo has to come before
 * startContext, since the config copies the app id and account type at that moment (0 and empty
 * otherwise). startContext builds the context at once and posts invitation setup and the start
 * callback to the UI thread; stopContext clears the context and posts the stop callback.
 * hasAVContext and getAVContext change immediately, before any posted callback runs.
 */
package com.tencent.avsdk.control;

import android.content.Context;
import android.util.Log;

import com.tencent.av.sdk.AVContext;
import com.tencent.avsdk.thread.ThreadManager;

/**
 * Owns the SDK context: created by startContext with the app info set before, dropped by
 * stopContext; results go to the start and stop callbacks held by QavSdkHelper.
 */
class AVContextControl {
    private static final String TAG = "AVContextControl";

    private final QavSdkHelper qavsdkControl;
    private AVContext mAVContext = null;
    private int mSdkAppId = 0;
    private String mAccountType = "";
    private boolean mIsTestEnv = false;
    private String mSelfIdentifier = "";
    /**
     * Empty until setPeerIdentifier is called; nothing in this class fills it.
     */
    private String mPeerIdentifier = "";

    AVContextControl(QavSdkHelper avsdkControl) {
        qavsdkControl = avsdkControl;
    }

    void setAppInfo(int sdkAppId, String accountType) {
        mSdkAppId = sdkAppId;
        mAccountType = accountType;
    }

    void setTestEnvStatus(boolean testEnv) {
        mIsTestEnv = testEnv;
    }

    /**
     * Returns 0 once the context is made; the start callback is told on the UI thread.
     */
    int startContext(Context context, String identifier, String sig) {
        Log.d(TAG, "startContext identifier = " + identifier + ", testEnv = " + mIsTestEnv);
        AVContext.Config config = new AVContext.Config();
        // The same numeric id goes as text into both sdk_app_id and app_id_at3rd, e.g. 123 becomes
        // "123" in each.
        config.sdk_app_id = String.valueOf(mSdkAppId);
        config.account_type = mAccountType;
        config.app_id_at3rd = String.valueOf(mSdkAppId);
        config.identifier = identifier;
        // A context from an earlier start is replaced, and the self identifier follows the new
        // one.
        mAVContext = new AVContext(context, config);
        mSelfIdentifier = identifier;
        // Posting means the callbacks run after startContext has returned; invitation setup runs
        // before the start callback so it is ready when callers react.
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                qavsdkControl.initAVInvitation();
                QavSdkHelper.IStartSdkCallBack cb = qavsdkControl.getStartSdkCB();
                if (cb != null) {
                    cb.onComplete(0, "");
                }
            }
        });
        // There is no failure path here, so the result is always 0 and the callback always gets
        // code 0.
        return 0;
    }

    void stopContext() {
        // Cleared before posting, so hasAVContext is already false when the stop callback runs,
        // which always receives true.
        mAVContext = null;
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                QavSdkHelper.IStopSdkCallBack cb = qavsdkControl.getStopSdkCB();
                if (cb != null) {
                    cb.onComplete(true);
                }
            }
        });
    }

    boolean hasAVContext() {
        return mAVContext != null;
    }

    AVContext getAVContext() {
        return mAVContext;
    }

    String getSelfIdentifier() {
        return mSelfIdentifier;
    }

    String getPeerIdentifier() {
        return mPeerIdentifier;
    }

    void setPeerIdentifier(String peerIdentifier) {
        mPeerIdentifier = peerIdentifier;
    }

    /**
     * The tiny id and the A2 ticket come from the IM login, which the SDK does not hold here.
     */
    String getTinyId() {
        return null;
    }

    String getA2() {
        return null;
    }

    int getAppId() {
        return mSdkAppId;
    }
}
