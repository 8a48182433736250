// Stand-in for the old Tencent AV SDK's AVRoom (com.tencent.av.sdk, not served): a call room.
package com.tencent.av.sdk;

public class AVRoom {
    protected long roomId;

    public long getRoomId() {
        return roomId;
    }
}
