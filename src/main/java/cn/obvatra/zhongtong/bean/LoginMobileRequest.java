/*
 * Login request by mobile number and check code, with IP and MAC address and From preset to APP.
 * getUrl gives the mobile login endpoint, which differs from the account login one.
 */
package cn.obvatra.zhongtong.bean;

public class LoginMobileRequest implements BaseRequest {

    /**
     * Mobile and CheckCode are plain text with no format check, so any validation must happen
     * before they are set.
     */
    private String Mobile;
    private String IpAddress;
    private String MacAddress;
    private String From = "APP";
    private String CheckCode;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String IpAddress) {
        this.IpAddress = IpAddress;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String CheckCode) {
        this.CheckCode = CheckCode;
    }

    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/Accout/LoginMobile";
    }
}
