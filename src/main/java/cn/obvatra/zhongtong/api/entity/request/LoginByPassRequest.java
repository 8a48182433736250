/*
 * Holds a user name and password for signing in, plus the isAgainBind flag, which stays false
 * until set. The flag's accessors repeat the field's is prefix, giving isIsAgainBind and
 * setIsAgainBind.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class LoginByPassRequest {
    private String userName;
    private String password;
    private boolean isAgainBind;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isIsAgainBind() {
        return isAgainBind;
    }

    public void setIsAgainBind(boolean isAgainBind) {
        this.isAgainBind = isAgainBind;
    }
}
