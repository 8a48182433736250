// Stand-in for the Tencent IM SDK's IMMsfCoreProxy (com.tencent.imsdk, not in the served imsdk 5.x; no IM service here): the
// message sequence and random source are real; the SDK app id is 0, as no IM SDK is initialised; every command answers
// IMError.FAIL on the main looper.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.openqq.IMCmdListener;
import com.tencent.openqq.IMError;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class IMMsfCoreProxy {
    private static IMMsfCoreProxy instance;

    public final AtomicInteger msgSeq = new AtomicInteger(0);
    public final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized IMMsfCoreProxy get() {
        if (instance == null) {
            instance = new IMMsfCoreProxy();
        }
        return instance;
    }

    public int getSdkAppId() {
        return 0;
    }

    public void request(String cmd, byte[] body, final IMCmdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(IMError.FAIL, "no IM service");
            }
        });
    }
}
