// Stand-in for the old Tencent AV SDK's AVContext (com.tencent.av.sdk, not served; no call service here): entering a room answers a failure
// (AV_ERR_NO_SERVICE) to the delegate and no room is ever open; exit answers 0.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class AVContext {
    public static final int AV_ERR_NO_SERVICE = 1001;

    public static class Config {
        public String sdk_app_id;
        public String account_type;
        public String app_id_at3rd;
        public String identifier;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AVAudioCtrl audioCtrl;
    private final Config config;
    private AVRoomPair.Delegate delegate;
    private SurfaceHolder holder;

    public AVContext(Context context, Config config) {
        this.config = config;
        this.audioCtrl = new AVAudioCtrl(context);
    }

    /** The video render surface; no video comes here: kept only. */
    public void setHolder(SurfaceHolder holder) {
        this.holder = holder;
    }

    public int enterRoom(int relationType, final AVRoomPair.Delegate delegate, AVRoomPair.EnterRoomParam param) {
        this.delegate = delegate;
        if (delegate != null) handler.post(() -> delegate.onEnterRoomComplete(AV_ERR_NO_SERVICE));
        return 0;
    }

    public int exitRoom() {
        final AVRoomPair.Delegate d = delegate;
        delegate = null;
        if (d != null) handler.post(() -> d.onExitRoomComplete(0));
        return 0;
    }

    public AVRoom getRoom() {
        return null;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
