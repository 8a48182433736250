/*
 * A push operation reports success with no data, or failure with the result text.
 */
package callback;

/**
 * 推送操作结果
 */
public interface ActionCallback {

    void onSuccess();

    void onFailure(String result);
}
