/*
 * Holds the token returned on login; it is null until set.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class LoginResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
