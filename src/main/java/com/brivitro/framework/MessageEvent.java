/*
 * Carries an integer code, an optional text message and an optional typed payload as one event
 * object that is posted on EventBus and read by subscribers. The setters leave every field mutable
 * after construction.
 */
package com.brivitro.framework;

/**
 * EventBus发布事件的消息封装体
 */
public class MessageEvent<T> {
    public static final int CODE_FAILURE = -100;
    public static final int CODE_ERROR = -101;
    public static final int CODE_UNKNOWN = -102;

    private int code; //必须
    private String message; //可选
    private T data; //可选

    public MessageEvent(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Leaves data null, and the one-argument constructor below leaves both message and data null,
     * so subscribers must allow for missing fields.
     */
    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public MessageEvent(int code) {
        this.code = code;
    }
}
