// Stand-in for the old Tencent AV SDK's AVRoomPair (com.tencent.av.sdk, not served): a two-party call room, its entry parameters and its events.
package com.tencent.av.sdk;

public class AVRoomPair extends AVRoom {

    /** No call service: nothing is sent. */
    public boolean sendDtmfMsg(char dtmf) {
        return false;
    }

    public static class EnterRoomParam {
        public final long roomId;
        public final int avMode;
        public final int subServiceType;
        public final String peerIdentifier;
        public final String selfPhone;
        public final String peerPhone;

        public EnterRoomParam(long roomId, int avMode, int subServiceType, String peerIdentifier, String selfPhone, String peerPhone) {
            this.roomId = roomId;
            this.avMode = avMode;
            this.subServiceType = subServiceType;
            this.peerIdentifier = peerIdentifier;
            this.selfPhone = selfPhone;
            this.peerPhone = peerPhone;
        }
    }

    public abstract static class Delegate {
        public static final int TYPE_MEMBER_ENTER = 1;
        public static final int TYPE_MEMBER_EXIT = 2;
        public static final int TYPE_MEMBER_NETWORK = 3;

        protected abstract void onEnterRoomComplete(int result);

        protected abstract void onExitRoomComplete(int result);

        protected void onEndpointsUpdateInfo(int eventid, String[] updateList) {
        }

        /** Told when the room grants other rights than asked; no room opens here, so it never comes. */
        protected void OnPrivilegeDiffNotify(int privilege) {
        }
    }
}
