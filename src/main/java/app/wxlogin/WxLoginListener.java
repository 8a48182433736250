/*
 * Outcome callbacks for a login request: an auth code, cancellation or error text.
 */
package app.wxlogin;

public interface WxLoginListener {

    public void onComplete(String code);

    public void onCancel();

    public void onError(String error);
}
