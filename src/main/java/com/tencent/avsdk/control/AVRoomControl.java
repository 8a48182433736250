/*
 * Wraps entering and leaving a two-party audio/video room through the SDK context held by
 * QavSdkHelper, and tracks whether this side created the room or is joining one. enterRoom chooses
 * create or join from roomId, starts the asynchronous enter and sets the helper's status. The SDK
 * then calls mRoomDelegate: for a created room it records the room id, sends the invitation and
 * starts audio; for a joined room it starts audio and reports to the accept callback. exitRoom
 * either finishes at once when there is no room or hands off to the SDK, whose exit callback stops
 * audio, resets status to idle and tells the stop callback.
 */
package com.tencent.avsdk.control;

import android.util.Log;

import com.tencent.av.sdk.AVRoomPair;
import com.tencent.av.utils.StringParser;
import com.tencent.avsdk.thread.ThreadManager;

class AVRoomControl {
    /**
     * Set to isVideo only once the enter request has been issued; reset to false when the SDK
     * context is not available.
     */
    private boolean mIsVideo = false;
    long mRoomId = 0;
    /**
     * True when enterRoom receives roomId 0. It chooses which branch of onEnterRoomComplete runs,
     * so it must be set before the SDK can call back.
     */
    boolean mIsCreateRoom = true;
    int mSubServiceType = 0;
    String mSelfPhone = "";
    String mPeerPhone = "";
    QavSdkHelper qavsdkControl = null;

    private static final String TAG = "AVRoomControl";

    /**
     * Event ids compared with eventid in onEndpointsUpdateInfo. Only the exit and network events
     * are acted on there.
     */
    private static final int TYPE_MEMBER_NONE      = 0;
    private static final int TYPE_MEMBER_ENTER     = 1;
    private static final int TYPE_MEMBER_EXIT      = 2;
    private static final int TYPE_MEMBER_HAS_VIDEO = 3;
    private static final int TYPE_MEMBER_NO_VIDEO  = 4;
    private static final int TYPE_MEMBER_HAS_AUDIO = 5;
    private static final int TYPE_MEMBER_NO_AUDIO  = 6;
    private static final int TYPE_MEMBER_NETWORK = 7;

    AVRoomControl(QavSdkHelper avsdkControl) {
        qavsdkControl = avsdkControl;
    }

    public int getSubServiceType() {
        return mSubServiceType;
    }

    void enterRoom(long roomId, final String peerIdentifier, boolean isVideo, int subServiceType, String selfPhone, String peerPhone) {
        // For example, every Request*Call in QavSdkHelper passes roomId 0, so this becomes true
        // and the create path is taken.
        mIsCreateRoom = roomId != 0 ? false : true;

        int status = 0;
        if (qavsdkControl == null || qavsdkControl.getAVContext() == null) {
            Log.e(TAG, "enterRoom fail , sdk not start");
            mIsVideo = false;
        } else {
            Log.d(TAG, "enterRoom peerIdentifier = " + peerIdentifier + ", roomId = " + roomId + ", isVideo = " + isVideo);
            mSubServiceType = subServiceType;
            mSelfPhone = selfPhone;
            mPeerPhone = peerPhone;

            // The stored phones are kept non-null because onEnterRoomComplete passes them on to
            // inviteIntenal.
            if (mSelfPhone == null) {
                mSelfPhone = "";
            }
            if (mPeerPhone == null) {
                mPeerPhone = "";
            }

            // isVideo is mapped to 1 or 0. The enter runs asynchronously and its result arrives in
            // mRoomDelegate.onEnterRoomComplete.
            AVRoomPair.EnterRoomParam param = new AVRoomPair.EnterRoomParam(
                    roomId,
                    isVideo ? 1 : 0,
                    mSubServiceType,
                    peerIdentifier,
                    selfPhone,
                    peerPhone);
            qavsdkControl.getAVContext().enterRoom(1, mRoomDelegate, param);
            mIsVideo = isVideo;
        }
        // Status is set after either branch above: the creating side gets AV_STATUS_REQUEST_CREAT
        // (1) and the joining side gets AV_STATUS_RECEIVE_REQUEST_JOIN (7).
        if (mIsCreateRoom) {
            status = QavSdkHelper.AV_STATUS_REQUEST_CREAT;
        } else {
            status = QavSdkHelper.AV_STATUS_RECEIVE_REQUEST_JOIN;
        }
        qavsdkControl.setStatus(status);
    }

    /**
     * Requires a started SDK context. Returns false when the context has no room, otherwise the
     * room's own result.
     */
    boolean sendDtmfMsg(char dtmf) {
        Log.d(TAG, "sendDtmfMsg : " + dtmf);
        boolean succ = false;
        AVRoomPair room = (AVRoomPair) qavsdkControl.getAVContext().getRoom();
        if (room != null) {
            succ = room.sendDtmfMsg(dtmf);
        }
        return succ;
    }

    /**
     * Returns -1 when the SDK is not started and 0 when no room exists. In both cases the stop
     * callback is posted with 1 or 0, and no SDK exit callback follows. Otherwise it returns the
     * SDK exitRoom result, and the callback comes later from onExitRoomComplete.
     */
    int exitRoom() {
        int ret = -1;
        if (qavsdkControl == null || qavsdkControl.getAVContext() == null) {
            Log.e(TAG, "exitRoom fail, sdk not start");
            // Posting to the UI handler makes the callback run on the UI thread, after exitRoom
            // has already returned to the caller.
            ThreadManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    QavSdkHelper.IStopCallCallBack cb = qavsdkControl.getStopCallCb();
                    if (cb != null) {
                        cb.onComplete(1);
                    }
                }
            });
        } else {
            Log.d(TAG, "exitRoom \uff1a" + (AVRoomPair) qavsdkControl.getRoom());
            if (qavsdkControl.getRoom() == null) {
                ret = 0;
                qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_IDLE);
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        QavSdkHelper.IStopCallCallBack cb = qavsdkControl.getStopCallCb();
                        if (cb != null) {
                            cb.onComplete(0);
                        }
                    }
                });
            } else {
                // Status stays STOPPING until onExitRoomComplete sets it to IDLE.
                qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_STOPPING);
                ret = qavsdkControl.getAVContext().exitRoom();
            }
        }

        return ret;
    }

    /**
     * Passed to the SDK by every enterRoom call. The SDK invokes it for enter completion, exit
     * completion and member events.
     */
    private AVRoomPair.Delegate mRoomDelegate = new AVRoomPair.Delegate() {
        @Override
        protected void onEnterRoomComplete(final int result) {
            Log.d(TAG, "onEnterRoomComplete result = " + result);
            QavSdkHelper.IAccepetRequestCallBack cb = qavsdkControl.getAcceptCB();
            QavSdkHelper.IRequestCallCallBack roomCb = qavsdkControl.getRequestCallCB();
            // Create path. A non-zero result or a missing room clears mRoomId, sets ERROR and
            // forwards the result to the request callback. On success the room id is kept and the
            // invitation is sent using the stored sub-service type and phones.
            if (mIsCreateRoom) {
                final AVRoomPair room = (AVRoomPair) qavsdkControl.getRoom();
                if (room == null || result != 0) {
                    mRoomId = 0;
                    qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_ERROR);
                    Log.e(TAG, "onEnterRoomComplete fail result : " + result + "room pair : " + room);
                    if (roomCb != null) {
                        roomCb.onRequestComplete(result);
                    }
                } else {
                    mRoomId = room.getRoomId();
                    qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_REQUEST_INVITE);
                    qavsdkControl.inviteIntenal(mSubServiceType, mSelfPhone, mPeerPhone);
                    qavsdkControl.getAVContext().getAudioCtrl().startTRAEService();
                    Log.d(TAG, "onEnterRoomComplete. roomId = " + mRoomId);
                }
            } else {
                // Join path. Audio starts and status becomes CHATTING only when result is 0, which
                // also records the connect time. The accept callback receives the result either
                // way, with an empty error string.
                Log.d(TAG, "OnRoomJoinComplete. result = " + result);
                if (result == 0) {
                    qavsdkControl.getAVContext().getAudioCtrl().startTRAEService();
                    qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_CHATTING);
                }
                if (cb != null) {
                    cb.onComplete(result, "");
                }
            }
        }

        @Override
        protected void onExitRoomComplete(int result) {
            Log.d(TAG, "onExitRoomComplete. result = " + result);
            // Stops the audio service that was started when the enter completed, then returns the
            // status to idle.
            qavsdkControl.getAVContext().getAudioCtrl().stopTRAEService();
            qavsdkControl.setStatus(QavSdkHelper.AV_STATUS_IDLE);
            QavSdkHelper.IStopCallCallBack cb = qavsdkControl.getStopCallCb();
            if (cb != null) {
                cb.onComplete(result);
            }
        }

        @Override
        protected void onEndpointsUpdateInfo(int eventid, String[] updateList) {
            Log.d(TAG, "onEndpointsUpdateInfo. eventid = " + eventid);
            // Every entry is logged, and updateList must be non-null.
            for (int i = 0; i < updateList.length; i++) {
                Log.d(TAG, "onEndpointsUpdateInfo updateList[" + i + "]: " + updateList[i]);
            }
            switch (eventid) {
                case TYPE_MEMBER_EXIT:
                    QavSdkHelper.IPushMsgCallBack pbc = qavsdkControl.getPushMsgCB();
                    if (pbc != null) {
                        // A member leaving the room is reported to the push callback as a stopped
                        // call with the fixed reason code 1601.
                        pbc.onCallStoped(1601);
                    }
                    break;
                case TYPE_MEMBER_NETWORK:
                    // Only the first entry is parsed. When it carries networkState, that int and
                    // the strNetworkSate string are forwarded to the push callback.
                    StringParser sp = new StringParser('=', ';');
                    sp.unflatten(updateList[0]);
                    if (sp.has("networkState")) {
                        int networkState = sp.getInt("networkState");
                        String strNetworkSate = sp.get("strNetworkSate");
                        QavSdkHelper.IPushMsgCallBack cb = qavsdkControl.getPushMsgCB();
                        if (cb != null) {
                            cb.onNetworkStatus(networkState, strNetworkSate);
                        } else {
                            Log.d(TAG, "onEndpointsUpdateInfo cb == null!");
                        }
                    }
                    break;
            }
        }

        @Override
        protected void OnPrivilegeDiffNotify(int privilege) {
            Log.d(TAG, "OnPrivilegeDiffNotify. privilege = " + privilege);
        }
    };

    boolean getIsVideo() {
        return mIsVideo;
    }

    long getRoomId() {
        return mRoomId;
    }

    void setRoomId(long roomId) {
        mRoomId = roomId;
    }

}
