/*
 * Callback pair through which a request returns either its typed result or an error text.
 */
package cn.obvatra.zhongtong.util.net.api;

/**
 * Answer of one API call: the parsed data, or a message telling why it failed.
 */
public interface ResponseHandler<T> {
    void onSuccess(T response);

    void onFailure(String errMsg);
}
