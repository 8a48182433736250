// Stand-in for the Tencent IM SDK's IMSdkInt (com.tencent.openqq, not served; no IM service here): no one is logged in, so
// the tiny id is 0 (not known), no push ever comes, and every request answers IMError.FAIL on the main looper.
package com.tencent.openqq;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IMSdkInt {
    private static final String NO_SERVICE = "no IM service";
    private static IMSdkInt instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMPushListener sharpSvrPushListener;

    public static synchronized IMSdkInt get() {
        if (instance == null) {
            instance = new IMSdkInt();
        }
        return instance;
    }

    public long getTinyId() {
        return 0;
    }

    public void setSharpSvrPushListener(IMPushListener listener) {
        sharpSvrPushListener = listener;
    }

    /**
     * The body is never read or sent; the IM SDK sends it to the service and answers onSucc with
     * the reply's bytes.
     */
    public void requestMultiVideoApp(byte[] body, IMCmdListener listener) {
        fail(listener);
    }

    public void requestMultiVideoInfo(byte[] body, IMCmdListener listener) {
        fail(listener);
    }

    public void userIdToTinyId(List<IMUserId> userIds, final IMUserIdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(IMError.FAIL, NO_SERVICE);
            }
        });
    }

    public void tinyIdToUserId(List<Long> tinyIds, final IMUserIdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(IMError.FAIL, NO_SERVICE);
            }
        });
    }

    private void fail(final IMCmdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(IMError.FAIL, NO_SERVICE);
            }
        });
    }
}
