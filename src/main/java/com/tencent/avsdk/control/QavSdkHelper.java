/*
 * Acts as the process-wide singleton front for the call SDK. It owns one context controller, one
 * invitation controller, one room controller and one audio controller, each built with a reference
 * to this helper. Public methods store the caller's callback in a field and then delegate to a
 * controller. The controllers later read that callback through the package-private getters when
 * the asynchronous SDK result arrives, so each callback stays in place until the next call of the
 * same kind replaces it. The status field, set by the controllers through setStatus, follows the
 * call from idle through creating, inviting or joining, to chatting and stopping. startAvSDK has
 * to succeed first, because room and audio operations go through the context it starts.
 */
package com.tencent.avsdk.control;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoom;

public class QavSdkHelper {
    private static final String TAG = "QavsdkControl";

    private AVContextControl mAVContextControl = null;
    private AVInvitationControl mAVInvitationControl = null;
    private AVRoomControl mAVRoomControl = null;
    private AVAudioControl mAVAudioControl = null;
    /**
     * Stored by startAvSDK before the context starts and returned unchanged by the getters.
     */
    private String userId = null;
    private String userSig = null;
    /**
     * Holds one of the AV_STATUS_* values and starts at AV_STATUS_IDLE (0).
     */
    private int status = 0;
    private String selfPhoneNum;
    private String peerPhoneNum;

    public static interface IPushMsgCallBack {
        void onRequestReceive(String identifier);
        void onRequestCancel(String identifier);
        void onNetworkStatus(int status, String desc);
        void onCallStoped(int reason);
    }
    /**
     * Each field holds the last callback passed to its public method. The controllers fetch them
     * through the getters below.
     */
    IStartSdkCallBack mStartSdkCb = null;
    IStopSdkCallBack mStopSdkCb = null;
    IPushMsgCallBack mPushMsgCb = null;
    IRequestCallCallBack mRequestCallCb = null;
    IAccepetRequestCallBack mAcceptCb = null;
    IRefuseRequestCallBack mRefuseCb = null;
    ISetAudioModeCallBack mSetAudioModeCb = null;
    IStopCallCallBack mStopCallCb = null;

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    IStartSdkCallBack getStartSdkCB() {
        return mStartSdkCb;
    }

    IStopSdkCallBack getStopSdkCB() {
        return mStopSdkCb;
    }

    IPushMsgCallBack getPushMsgCB() {
        return mPushMsgCb;
    }

    IRequestCallCallBack getRequestCallCB() {
        return mRequestCallCb;
    }

    IAccepetRequestCallBack getAcceptCB() {
        return mAcceptCb;
    }

    IRefuseRequestCallBack getRefuseCB() {
        return mRefuseCb;
    }

    ISetAudioModeCallBack getAudioModeCB() {
        return mSetAudioModeCb;
    }

    IStopCallCallBack getStopCallCb() {
        return mStopCallCb;
    }

    /**
     * As seen from AVRoomControl, a caller moves 0 → 1 → 2 → … → 9 → 10 → 0, while a joining side
     * moves 7 → 9. A failed create goes to -1.
     */
    public static final int AV_STATUS_ERROR = -1;
    public static final int AV_STATUS_IDLE = 0;
    public static final int AV_STATUS_REQUEST_CREAT = 1;
    public static final int AV_STATUS_REQUEST_INVITE = 2;
    public static final int AV_STATUS_REQUEST_INVITE_REFUSED = 3;
    public static final int AV_STATUS_RECEIVE_REQUEST = 4;
    public static final int AV_STATUS_RECEIVE_REQUEST_ACCEPT = 5;
    public static final int AV_STATUS_RECEIVE_REQUEST_REFUSE = 6;
    public static final int AV_STATUS_RECEIVE_REQUEST_JOIN = 7;
    public static final int AV_STATUS_RECEIVE_REQUEST_CANCEL = 8;
    public static final int AV_STATUS_CHATTING = 9;
    public static final int AV_STATUS_STOPPING = 10;

    /**
     * Mode values accepted by setAudioOutPutMode and passed through to the audio controller.
     */
    public static final int AUDIO_OUTPUT_MODE_HEADSET = 0;
    public static final int AUDIO_OUTPUT_MODE_SPEAKER = 1;

    /**
     * Semicolon-terminated device lists for use as the config argument of setAudioConfig. They
     * differ in the order of devices and in which devices they include.
     */
    public static final String VOICECALL_CONFIG = "DEVICE_SPEAKERPHONE;DEVICE_EARPHONE;DEVICE_BLUETOOTHHEADSET;DEVICE_WIREDHEADSET;";
    public static final String VIDEO_CONFIG = "DEVICE_EARPHONE;DEVICE_SPEAKERPHONE;DEVICE_BLUETOOTHHEADSET;DEVICE_WIREDHEADSET;";
    public static final String MUSIC_CONFIG = "DEVICE_SPEAKERPHONE;DEVICE_WIREDHEADSET;";

    /**
     * Private, so getInstance is the only way to get an instance. Each controller receives this
     * helper so it can share the same status and callbacks.
     */
    private QavSdkHelper() {
        mAVContextControl = new AVContextControl(this);
        mAVInvitationControl = new AVInvitationControl(this);
        mAVRoomControl = new AVRoomControl(this);
        mAVAudioControl = new AVAudioControl(this);
    }

    /**
     * Holder-class idiom: INSTANCE is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class LazyHolder {
        private static final QavSdkHelper INSTANCE = new QavSdkHelper();
    }

    public static final QavSdkHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void setAppInfo (int sdkAppId, String accountType) {
        mAVContextControl.setAppInfo(sdkAppId, accountType);
    }
    public void setTestEnvStatus(boolean testEnv) {
        mAVContextControl.setTestEnvStatus(testEnv);
    }
    /**
     * The callback and credentials are stored before the context starts, so they are already set
     * if startContext reports back. The return value is startContext's.
     */
    public int startAvSDK(Context context, String identifier, String sig, IStartSdkCallBack cb) {
        mStartSdkCb = cb;
        userId = identifier;
        userSig = sig;
        return mAVContextControl.startContext(context, identifier, sig);
    }

    public int getStatus() {
        return status;
    }

    long mConnectTime = 0;
    /**
     * Entering CHATTING records the wall-clock time that getStartChatTime returns. Other statuses
     * leave that time unchanged.
     */
    void setStatus(int status) {
        if (status == AV_STATUS_CHATTING) {
            mConnectTime = System.currentTimeMillis();
        }
        this.status = status;
    }

    public boolean hasStart() {
        if (mAVContextControl == null)
            return false;
        return mAVContextControl.hasAVContext();
    }

    public boolean setPushMsgCallback(IPushMsgCallBack cb) {

        mPushMsgCb = cb;
        return true;
    }

    /**
     * The callback is stored first. Then the context is stopped and the invitation controller is
     * uninitialised.
     */
    public void stopAvSDK(IStopSdkCallBack cb) {
        mStopSdkCb = cb;
        if (mAVContextControl != null) {
            mAVContextControl.stopContext();
        }
        if (mAVInvitationControl != null) {
            mAVInvitationControl.uninitAVInvitation();
        }
    }

    public static interface IStartSdkCallBack {
        void onComplete(int result, String errString);
    }

    public static interface IStopSdkCallBack {
        void onComplete(boolean result);
    }

    /**
     * Each Request*Call stores the callback, records the peer and enters with roomId 0, so
     * AVRoomControl takes the create path. The variants differ only in sub-service type and in
     * which phones they pass: here the type is 0 and both phones are null.
     */
    public void RequestVoipCall(String peerIdentifier, String selfPhoneNum, String peerPhoneNum, IRequestCallCallBack cb) {
        mRequestCallCb = cb;
        setPeerIdentifier(peerIdentifier);
        enterRoom(0, peerIdentifier, 0, null, null);
    }

    /**
     * The peer phone number also serves as the peer identifier. The sub-service type is 3150, and
     * both phones are passed on.
     */
    public void RequestPstnCall(String selfPhoneNum, String peerPhoneNum, IRequestCallCallBack cb) {
        mRequestCallCb = cb;
        setPeerIdentifier(peerPhoneNum);
        enterRoom(0, peerPhoneNum, 3150, selfPhoneNum, peerPhoneNum);
    }

    /**
     * Sub-service type 3155 is the value isInC2bChatting checks for.
     */
    public void RequestC2BCall(String businessIdentifier, IRequestCallCallBack cb) {
        mRequestCallCb = cb;
        setPeerIdentifier(businessIdentifier);
        enterRoom(0, businessIdentifier, 3155, null, null);
    }

    /**
     * The peer identifier is also passed as the peer phone, with sub-service type 3124.
     */
    public void RequestToQQ(String peerIdentifier, String selfPhoneNum, IRequestCallCallBack cb) {
        mRequestCallCb = cb;
        setPeerIdentifier(peerIdentifier);
        enterRoom(0, peerIdentifier, 3124, selfPhoneNum, peerIdentifier);
    }

    /**
     * Returns true only when status is neither IDLE nor ERROR and the room controller's last
     * sub-service type is 3155.
     */
    public boolean isInC2bChatting() {
        if (getStatus() == AV_STATUS_IDLE || getStatus() == AV_STATUS_ERROR) {
            return false;
        } else {
            if (mAVRoomControl != null) {
                return mAVRoomControl.getSubServiceType() == 3155;
            } else {
                return false;
            }
        }
    }

    public static interface IRequestCallCallBack {
        void onRequestComplete(int result);
        void onInviteReach();
        void onRequestAccept();
        void onRequestRefuse();
    }

    public static interface IAccepetRequestCallBack {
        void onComplete(int result, String errString);
    }

    /**
     * The room controller reads mAcceptCb through getAcceptCB when a join completes.
     */
    public void acceptRequest(IAccepetRequestCallBack cb) {
        mAcceptCb = cb;
        if (mAVInvitationControl != null) {
            mAVInvitationControl.accept();
        }
    }

    public static interface IRefuseRequestCallBack {
        void onComplete(int result, String errString);
    }

    public void refuseRequest(IRefuseRequestCallBack cb) {
        mRefuseCb = cb;
        if (mAVInvitationControl != null) {
            mAVInvitationControl.refuse();
        }
    }

    public static interface IStopCallCallBack {
        void onComplete(int result);
    }

    /**
     * Returns exitRoom's value: -1 when the SDK is not started, 0 when there is no room, or
     * otherwise the SDK result. cb is invoked later in every case.
     */
    public int stopCall(IStopCallCallBack cb) {
        mStopCallCb = cb;
        return mAVRoomControl.exitRoom();
    }

    public static interface ISetAudioModeCallBack {
        void onComplete(int result);
    }

    /**
     * Returns false without storing cb when there is no audio controller.
     */
    public boolean setAudioOutPutMode(int mode, ISetAudioModeCallBack cb) {
        if (mAVAudioControl == null) {
            return false;
        }
        mSetAudioModeCb = cb;
        return mAVAudioControl.setAudioOutPutMode(mode);
    }

    public int getAudioOutPutMode() {
        if (mAVAudioControl == null) {
            return -1;
        }
        return mAVAudioControl.getAudioOutPutMode();
    }

    /**
     * Requires a started context, since getAVContext is used directly here.
     */
    public boolean enableMic(boolean mic) {
        return getAVContext().getAudioCtrl().enableMic(mic);
    }

    public String getSelfIdentifier() {
        if (mAVContextControl == null) {
            return null;
        }
        return mAVContextControl.getSelfIdentifier();
    }

    public String getPeerIdentifier() {
        if (mAVContextControl == null) {
            return null;
        }
        return mAVContextControl.getPeerIdentifier();
    }

    void setPeerIdentifier(String peerIdentifier) {
        if (mAVContextControl != null) {
            mAVContextControl.setPeerIdentifier(peerIdentifier);
        }
    }

    /**
     * Only the caller side (roomId 0) initialises audio here. isVideo is passed as false, so every
     * room entered through this method is audio-only.
     */
    void enterRoom(long roomId, final String peerIdentifier, int subServiceType, String selfPhone, String peerPhone) {
        if (roomId == 0 && mAVAudioControl != null) {
                mAVAudioControl.initAVAudio();
        }
        if (mAVRoomControl != null) {
            mAVRoomControl.enterRoom(roomId, peerIdentifier, false, subServiceType, selfPhone, peerPhone);
        }
    }

    /**
     * Returns null when the context is not started or has no room.
     */
    AVRoom getRoom() {
        AVRoom ret = null;
        AVContext avcontext = getAVContext();
        if (avcontext != null) {
            ret = avcontext.getRoom();
        }
        return ret;
    }

    long getRoomId() {
        return mAVRoomControl.getRoomId();
    }

    void setRoomId(long roomid) {
        if (mAVRoomControl != null) {
            mAVRoomControl.setRoomId(roomid);
        }
    }

    public boolean sendDtmfMsg(char msg) {
        if (mAVRoomControl == null) {
            return false;
        } else {
            return mAVRoomControl.sendDtmfMsg(msg);
        }
    }

    /**
     * Does nothing before the context is started. Takes strings such as VOICECALL_CONFIG.
     */
    public void setAudioConfig(String config) {
        if (getAVContext() != null) {
            getAVContext().getAudioCtrl().setTraeSessionType(config);
        }
    }

    public long getStartChatTime() {
        return mConnectTime;
    }

    /**
     * Returns null when there is no context controller or its context is not started.
     */
    public AVContext getAVContext() {
        return mAVContextControl == null ? null : mAVContextControl.getAVContext();
    }

    public void onCreate(Context context, View rootview) {
        if (mAVAudioControl != null) {
            mAVAudioControl.initAVAudio();
        }
    }

    public void onResume() {
        if (mAVContextControl == null || mAVContextControl.getAVContext() == null) {
            return;
        }
        mAVContextControl.getAVContext().onResume();
    }

    public void onPause() {
        if (mAVContextControl == null || mAVContextControl.getAVContext() == null) {
            return;
        }
        mAVContextControl.getAVContext().onPause();
    }

    /**
     * Clears the holder on the context when one exists.
     */
    public void onDestroy() {
        if (mAVContextControl != null && mAVContextControl.getAVContext() != null) {
            mAVContextControl.getAVContext().setHolder(null);
        }
    }

    void initAVInvitation() {
        if (mAVInvitationControl != null) {
            mAVInvitationControl.initAVInvitation();
        }
    }

    void inviteIntenal(int subServiceType, String selfPhone, String peerPhone) {
        if (mAVInvitationControl != null) {
            mAVInvitationControl.invite(subServiceType, selfPhone, peerPhone);
        }
    }

    /**
     * Delegates to the context controller, which the constructor always creates.
     */
    public String getTinyId() {
        return mAVContextControl.getTinyId();
    }

    public String getA2() {
        return mAVContextControl.getA2();
    }

    public int getAppId() {
        return mAVContextControl.getAppId();
    }
}
