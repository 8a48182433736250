// Stand-in for the Baidu panorama SDK's BMapManager (com.baidu.lbsapi, not served; no key check service here): init answers the listener
// with a failed check (a non-zero state), never a granted one.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    public static final int PERMISSION_CHECK_FAILED = -1;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) listener.onGetPermissionState(PERMISSION_CHECK_FAILED);
        return false;
    }
}
