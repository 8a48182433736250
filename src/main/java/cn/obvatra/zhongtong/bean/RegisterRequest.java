/*
 * Request body for mobile registration: phone number, IP and MAC address, check code and a source
 * tag. getUrl supplies the fixed endpoint required by BaseRequest.
 */
package cn.obvatra.zhongtong.bean;

public class RegisterRequest implements BaseRequest {
    /**
     * Fields keep capitalized names, and each getter and setter maps to one of them.
     */
    private String Mobile;
    private String IpAddress;
    private String MacAddress;
    private String CheckCode;
    /**
     * Source tag defaults to APP and changes only through setFrom; every other field is null until
     * set.
     */
    private String From="APP";

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    @Override
    public String getUrl() {
        return "https://usercenter.example/Accout/MobileRegister";
    }
}
