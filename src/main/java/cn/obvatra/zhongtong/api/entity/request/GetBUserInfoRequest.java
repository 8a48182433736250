/*
 * Holds only the token to send with the user information query; it is null until set.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class GetBUserInfoRequest {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
