// Stand-in for the Tencent IM SDK's IMUserIdListener (com.tencent.openqq, not served): the answer to an id conversion.
package com.tencent.openqq;

import java.util.List;

public interface IMUserIdListener {
    void onSucc(List<IMUserId> userIdList);

    void onError(IMError errorCode, String errorMsg);
}
