// Stand-in for the old Tencent AV SDK's AVAudioCtrl (com.tencent.av.sdk, not served; no call audio here): keeps the asked state only;
// the output (speaker or earpiece) is switched through Android's AudioManager.
package com.tencent.av.sdk;

import android.content.Context;
import android.media.AudioManager;

public class AVAudioCtrl {
    private final AudioManager audioManager;
    private boolean traeStarted;
    private boolean mic;
    private String traeSessionType;

    AVAudioCtrl(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** 1: speaker, otherwise the earpiece. */
    public boolean setAudioOutputMode(int mode) {
        audioManager.setSpeakerphoneOn(mode == 1);
        return true;
    }

    public int getAudioOutputMode() {
        return audioManager.isSpeakerphoneOn() ? 1 : 0;
    }

    public void startTRAEService() { traeStarted = true; }
    public void stopTRAEService() { traeStarted = false; }
    public void setTraeSessionType(String type) { traeSessionType = type; }

    /** There is no microphone path in the stand-in: answers false. */
    public boolean enableMic(boolean enable) {
        return false;
    }
}
