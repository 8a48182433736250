// Stand-in for the old Tencent AV SDK's AVAudioCtrl (com.tencent.av.sdk, not served; no call audio here): keeps the asked state only.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean traeStarted;
    private boolean mic;
    private String traeSessionType;

    public void startTRAEService() { traeStarted = true; }
    public void stopTRAEService() { traeStarted = false; }
    public void setTraeSessionType(String type) { traeSessionType = type; }

    /** There is no microphone path in the stand-in: answers false. */
    public boolean enableMic(boolean enable) {
        return false;
    }
}
