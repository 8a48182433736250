/*
 * Base for multi-result callbacks; failures are only printed unless a subclass overrides
 * onFailure.
 */
package app.network.response;

public abstract class BaseCallback {

    public void onFailure(Exception ex) {
        ex.printStackTrace();
    }
}
