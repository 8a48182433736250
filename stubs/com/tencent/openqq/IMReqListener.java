// Stand-in for the Tencent IM SDK's IMReqListener (com.tencent.openqq, not served): whether a request reached the IM service.
package com.tencent.openqq;

public interface IMReqListener {
    void onSucc();

    void onError(IMError errorCode, String errorMsg);
}
