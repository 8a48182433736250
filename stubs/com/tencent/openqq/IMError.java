// Stand-in for the Tencent IM SDK's IMError (com.tencent.openqq, not served): why a request to the IM service failed.
package com.tencent.openqq;

public enum IMError {
    FAIL,
    TIMEOUT
}
