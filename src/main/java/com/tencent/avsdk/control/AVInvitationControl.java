/*
 * Every request posts to the UI thread and fetches its callback from QavSdkHelper only when the
 * post runs, so the caller returns first and a callback set in between still gets the answer.
 * invite also sets QavSdkHelper's status to AV_STATUS_ERROR before answering; accept and refuse
 * leave the status alone and add a message text.
 */
package com.tencent.avsdk.control;

import com.tencent.av.sdk.AVContext;
import com.tencent.avsdk.thread.ThreadManager;

/**
 * Call invitations (invite the peer into the created room, accept or refuse an incoming call).
 * The SDK here has no invitation channel, so each request answers AV_ERR_NO_SERVICE to the
 * callback QavSdkHelper holds for it.
 */
class AVInvitationControl {
    private final QavSdkHelper qavsdkControl;
    AVInvitationControl(QavSdkHelper avsdkControl) {
        qavsdkControl = avsdkControl;
    }

    /**
     * There is no invitation channel to open or close.
     */
    void initAVInvitation() {
    }

    void uninitAVInvitation() {
    }

    void invite(int subServiceType, String selfPhone, String peerPhone) {
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Status is set first so a callback that reads it sees AV_STATUS_ERROR.
                qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_ERROR);
                QavSdkHelper.IRequestCallCallBack cb = qavsdkControl.getRequestCallCB();
                if (cb != null) {
                    cb.onRequestComplete(AVContext.AV_ERR_NO_SERVICE);
                }
            }
        });
    }

    void accept() {
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                QavSdkHelper.IAccepetRequestCallBack cb = qavsdkControl.getAcceptCB();
                if (cb != null) {
                    cb.onComplete(AVContext.AV_ERR_NO_SERVICE, "no invitation service");
                }
            }
        });
    }

    void refuse() {
        ThreadManager.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                QavSdkHelper.IRefuseRequestCallBack cb = qavsdkControl.getRefuseCB();
                if (cb != null) {
                    cb.onComplete(AVContext.AV_ERR_NO_SERVICE, "no invitation service");
                }
            }
        });
    }
}
