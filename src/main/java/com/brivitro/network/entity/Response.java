/*
 * Response envelope with setters for status, statusCode and message. result is held in a field,
 * but this class gives no way to read or set it.
 */
package com.brivitro.network.entity;

/**
 * 接口返回：status 为是否成功，result 为业务数据
 */
public class Response<T> {
    private boolean status;
    private String statusCode;
    private String message;
    private T result;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
