/*
 * Holds the merchant token pair. RequestInterceptor sends access_token, ResponseInterceptor spends
 * refresh_token on renewal, and LoginPresenterImpl saves a pair only when both values are
 * non-empty.
 */
package cn.obvatra.businesses.api.bbus.entity;

import java.io.Serializable;

/**
 * B-side token pair, cached as JSON by BTokenManager.
 */
public class BTokenInfo implements Serializable {
    private String access_token;
    private String refresh_token;
    public String getAccess_token() {
        return access_token;
    }
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    public String getRefresh_token() {
        return refresh_token;
    }
    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
