/*
 * Holds a mobile number and its verification code for signing in, plus the isAgainBind flag, which
 * is false until set. As in the password login, the flag's getter is named isIsAgainBind.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class LoginByVerifyRequest {
    private String mobile;
    private String verifyCode;
    private boolean isAgainBind;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean isIsAgainBind() {
        return isAgainBind;
    }

    public void setIsAgainBind(boolean isAgainBind) {
        this.isAgainBind = isAgainBind;
    }
}
