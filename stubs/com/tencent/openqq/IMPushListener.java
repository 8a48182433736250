// Stand-in for the Tencent IM SDK's IMPushListener (com.tencent.openqq, not served): bytes the IM service delivers.
package com.tencent.openqq;

public interface IMPushListener {
    void onRecv(byte[] cmdBuf);

    void onError(IMError errorCode, String errorMsg);
}
