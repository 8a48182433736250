// Stand-in for the old Tencent IM SDK's TIMManager (com.tencent; the served imsdk 5.x has its TIMManager under
// com.tencent.imsdk without these members): no IM SDK runs here, so it keeps no log: no log path, printing off, level OFF.
package com.tencent;

import com.tencent.imsdk.TIMLogLevel;

public class TIMManager {
    private static TIMManager instance;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public String getLogPath() {
        return "";
    }

    public boolean getIsLogPrintEnabled() {
        return false;
    }

    public int getLogLevel() {
        return TIMLogLevel.OFF;
    }
}
