/*
 * The implementor supplies the identity through getUserIdentity and then receives the outcome as
 * text.
 */
package callback;

/**
 * 绑定用户标签: 提供用户标识，并接收结果
 */
public interface UserTagCallback {

    String getUserIdentity();

    void onSuccess(String result);

    void onFailure(String result);
}
