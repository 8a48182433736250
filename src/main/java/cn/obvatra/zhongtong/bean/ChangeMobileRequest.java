/*
 * Request bean for /Accout/ChangeMobile carrying the open id, the new mobile number and its check
 * code.
 */
package cn.obvatra.zhongtong.bean;

public class ChangeMobileRequest implements BaseRequest {

    /**
     * Written as the literal "APP" rather than BaseRequest.FROM; the two match, but a change to
     * FROM would not reach this field.
     */
    private String From = "APP";
    private String OpenId;
    private String Mobile;
    private String CheckCode;

    @Override
    public String getUrl() {
        return IP_SERVER + "/Accout/ChangeMobile";
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String CheckCode) {
        this.CheckCode = CheckCode;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }
}
