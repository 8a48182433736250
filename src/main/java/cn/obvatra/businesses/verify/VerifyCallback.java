/*
 * The verifyId delivered to onSuccess is the value LoginPresenter.sendVerifyCode takes before an
 * SMS can be sent.
 */
package cn.obvatra.businesses.verify;

/**
 * Result of the graphic verification page: the verifyId it produced, or a cancel when the page
 * closes without one.
 */
public interface VerifyCallback {
    void onSuccess(String verifyId);

    void onCancel();
}
