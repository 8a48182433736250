// Stand-in for the Tencent IM SDK's protobuf-micro runtime (com.tencent.mobileqq.pb, not served): bytes that are no message.
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
    public InvalidProtocolBufferMicroException(String message) {
        super(message);
    }
}
