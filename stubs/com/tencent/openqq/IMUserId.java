// Stand-in for the Tencent IM SDK's IMUserId (com.tencent.openqq, not served): a user's id in an app (open id) and on the
// IM service (tiny id).
package com.tencent.openqq;

public class IMUserId {
    private String uidType;
    private int userAppId;
    private String userId;
    private long tinyId;

    public void setUidType(String uidType) {
        this.uidType = uidType;
    }

    public void setUserAppId(int userAppId) {
        this.userAppId = userAppId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return userId;
    }

    public long getTinyId() {
        return tinyId;
    }
}
