/*
 * Read-only: status and message have getters but no setters, and status reads false when absent.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Answer of a like: status and the server's message.
 */
public class LikeResponseJson {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
