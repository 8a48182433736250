// Stand-in for the Tencent IM SDK's IMCmdListener (com.tencent.openqq, not served): the answer to a command sent to the IM service.
package com.tencent.openqq;

public interface IMCmdListener {
    void onSucc(byte[] cmdBuf);

    void onError(IMError errorCode, String errorMsg);
}
