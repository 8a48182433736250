/*
 * Generic bean filled by JSON conversion: result is typed by T while data stays an untyped Object;
 * success is false when absent.
 */
package com.brivitro.framework.zmas.base.net.bean;

import androidx.annotation.Keep;

/**
 * SDK 服务的返回结构: success、message、result，部分接口的数据在 data 中
 */
@Keep
public class Response<T> {

    private boolean success;
    private String message;
    private T result;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public Object getData() {
        return data;
    }
}
