/*
 * Login request by user name and password. It also carries a validate code, IP and MAC address,
 * and From preset to APP; getUrl gives the fixed account login endpoint.
 */
package cn.obvatra.zhongtong.bean;

public class LoginAccountRequest implements BaseRequest {

    private String UserName;
    private String Password;
    /**
     * ValidateCode, IpAddress and MacAddress have no defaults and stay null unless set. Nothing
     * here checks their format.
     */
    private String ValidateCode;
    private String IpAddress;
    private String MacAddress;
    /**
     * Preset to APP but replaceable through setFrom.
     */
    private String From = "APP";

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getValidateCode() {
        return ValidateCode;
    }

    public void setValidateCode(String ValidateCode) {
        this.ValidateCode = ValidateCode;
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

    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/Accout/Login";
    }
}
