/*
 * Result callback: onError gets a numeric code and a message, and onSuccess gets the typed data.
 */
package com.brivitro.network.callback;

public interface ResponseCallback<T> {

    void onError(int code, String msg);

    void onSuccess(T data);
}
