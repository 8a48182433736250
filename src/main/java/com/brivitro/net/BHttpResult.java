/*
 * Response envelope whose fields are read through getters. errMessage is the only field with a
 * setter, so callers can replace the message, while success, errCode and data cannot be changed
 * through this class.
 */
package com.brivitro.net;

/**
 * B 端接口返回的统一结构：success 为请求是否成功，data 为业务数据，失败时 errCode/errMessage 说明原因
 */
public class BHttpResult<T> {
    private boolean success;
    private String errCode;
    private String errMessage;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public T getData() {
        return data;
    }
}
