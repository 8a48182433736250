/*
 * Result contract for the order calls: OrderApi calls exactly one of the two methods per request,
 * on the main thread.
 */
package cn.obvatra.zhongtong.util.http;

/**
 * Answer of one API call: success with the server's message and the parsed data, or failure with
 * a message to show.
 */
public interface ResponseCallback<T> {
    void success(String message, T data);

    void failure(String message);
}
