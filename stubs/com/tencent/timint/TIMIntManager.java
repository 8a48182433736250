// Stand-in for the Tencent IM SDK's internal TIMIntManager (com.tencent.timint, not served; no IM service here): a quality
// report is not sent and answers an error on the main looper.
package com.tencent.timint;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;

public class TIMIntManager {
    /** No IM service to send to. */
    public static final int ERR_NO_SERVICE = -1;

    private static TIMIntManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TIMIntManager getInstance() {
        if (instance == null) {
            instance = new TIMIntManager();
        }
        return instance;
    }

    /**
     * The type and data are dropped; the IM SDK sends them to its service and can answer
     * onSuccess.
     */
    public void requestQualityReport(int type, byte[] data, final TIMCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERR_NO_SERVICE, "no IM service");
            }
        });
    }
}
