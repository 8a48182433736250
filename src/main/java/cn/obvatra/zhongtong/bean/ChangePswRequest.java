/*
 * Request bean for /Accout/ChangePassWord holding the open id, the old password, the new one and
 * its confirmation. No method here compares Password with ConfirmPassword, so both are kept
 * exactly as set.
 */
package cn.obvatra.zhongtong.bean;

public class ChangePswRequest implements BaseRequest {

    /**
     * The literal "APP", not BaseRequest.FROM, so this field does not follow changes to that
     * constant.
     */
    private String From = "APP";
    private String OpenId;
    private String OldPassword;
    private String Password;
    private String ConfirmPassword;

    @Override
    public String getUrl() {
        return IP_SERVER + "/Accout/ChangePassWord";
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String OldPassword) {
        this.OldPassword = OldPassword;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String ConfirmPassword) {
        this.ConfirmPassword = ConfirmPassword;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }
}
