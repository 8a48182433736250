/*
 * Request bean for /Accout/MobileFindBackPassword that sends a mobile number, the new password and
 * a check code.
 */
package cn.obvatra.zhongtong.bean;

public class FindPasswordRequest implements BaseRequest {

    /**
     * Entry and From are preset from the shared constants, so a new instance already carries
     * ENTRY_FIND_PASSWORD and FROM. The setters can still overwrite both.
     */
    private String Entry = BaseRequest.ENTRY_FIND_PASSWORD;
    private String From = BaseRequest.FROM;
    private String Mobile;
    private String Password;
    private String CheckCode;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String CheckCode) {
        this.CheckCode = CheckCode;
    }

    public String getEntry() {
        return Entry;
    }

    public void setEntry(String Entry) {
        this.Entry = Entry;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    @Override
    public String getUrl() {
        return IP_SERVER+"/Accout/MobileFindBackPassword";
    }
}
