/*
 * Each method first gets the AVContext from QavSdkHelper and does nothing on the SDK when it is
 * null.
 */
package com.tencent.avsdk.control;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;

/**
 * Audio output of a call (headset or speaker) through the SDK's audio controller; the mode-change
 * result goes to the callback QavSdkHelper holds.
 */
class AVAudioControl {
    private final QavSdkHelper qavsdkControl;

    AVAudioControl(QavSdkHelper avsdkControl) {
        qavsdkControl = avsdkControl;
    }

    /**
     * A call starts on the headset (earpiece).
     */
    void initAVAudio() {
        AVContext context = qavsdkControl.getAVContext();
        if (context != null) {
            // The result of this set is ignored and no callback is told, unlike
            // setAudioOutPutMode.
            context.getAudioCtrl().setAudioOutputMode(QavSdkHelper.AUDIO_OUTPUT_MODE_HEADSET);
        }
    }

    boolean setAudioOutPutMode(int mode) {
        AVContext context = qavsdkControl.getAVContext();
        // A missing context counts as failure without touching the SDK.
        boolean result = context != null && context.getAudioCtrl().setAudioOutputMode(mode);
        QavSdkHelper.ISetAudioModeCallBack cb = qavsdkControl.getAudioModeCB();
        if (cb != null) {
            // The callback gets 0 for success and 1 for any failure, synchronously on the calling
            // thread.
            cb.onComplete(result ? 0 : 1);
        }
        return result;
    }

    int getAudioOutPutMode() {
        AVContext context = qavsdkControl.getAVContext();
        if (context == null) {
            // -1 tells callers there is no context to ask.
            return -1;
        }
        AVAudioCtrl audioCtrl = context.getAudioCtrl();
        return audioCtrl.getAudioOutputMode();
    }
}
