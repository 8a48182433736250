/*
 * Request body for checking the SMS code in the password reset flow: the account's user name plus
 * the two-factor code it received.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class CheckSmsForResetPassRequest {
    private String userName;
    private String twoFactorVerifyCode;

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
}
