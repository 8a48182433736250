/*
 * Holds a user name, the two-factor verification code and the new password. All three are plain
 * strings with no checks here, so an empty or null value is kept as set.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class SetPassRequest {
    private String userName;
    private String twoFactorVerifyCode;
    private String newPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTwoFactorVerifyCode() {
        return twoFactorVerifyCode;
    }

    public void setTwoFactorVerifyCode(String twoFactorVerifyCode) {
        this.twoFactorVerifyCode = twoFactorVerifyCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
