/*
 * Returns a token with a flag telling whether the user is bound. The flag reads false when unset,
 * and its accessors keep the field's is prefix, giving isIsBindUser.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class CheckIsBindResponse {
    private String token;
    private boolean isBindUser;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIsBindUser() {
        return isBindUser;
    }

    public void setIsBindUser(boolean isBindUser) {
        this.isBindUser = isBindUser;
    }
}
