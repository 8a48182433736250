// Stand-in for Xiaomi push's ErrorCode (com.xiaomi.mipush.sdk, not served).
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0;
}
