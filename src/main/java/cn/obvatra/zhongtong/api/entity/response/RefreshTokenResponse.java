/*
 * Reports whether the current token is still available and whether it was refreshed, and carries
 * the new token.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class RefreshTokenResponse {
    private boolean isAvailable;
    private boolean isRefresh;
    private String newToken;

    /**
     * Unlike the other flags in this package, these accessors drop the is prefix, so isAvailable()
     * reads the isAvailable field.
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }
}
