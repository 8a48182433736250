/*
 * Request body for sending a waybill text message: the sending phone, the called phone, OpenId,
 * express name and bill code, plus a source tag. Every field except From starts null, and From
 * defaults to APP. getUrl supplies the fixed endpoint required by BaseRequest.
 */
package cn.obvatra.zhongtong.bean;

public class SMSCallWaybillRequest implements BaseRequest {

    /**
     * Phone :
     * CalledPhone :
     * From : APP
     * OpenId :
     * ExpressName :
     * BillCode :
     */

    private String Phone;
    /**
     * Stored separately from Phone; neither is checked here for format or emptiness.
     */
    private String CalledPhone;
    private String From = "APP";
    private String OpenId;
    private String ExpressName;
    private String BillCode;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getCalledPhone() {
        return CalledPhone;
    }

    public void setCalledPhone(String CalledPhone) {
        this.CalledPhone = CalledPhone;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getExpressName() {
        return ExpressName;
    }

    public void setExpressName(String ExpressName) {
        this.ExpressName = ExpressName;
    }

    public String getBillCode() {
        return BillCode;
    }

    public void setBillCode(String BillCode) {
        this.BillCode = BillCode;
    }

    /**
     * Returns the same endpoint whatever the fields hold.
     */
    @Override
    public String getUrl() {
        return "https://usercenter.example/Utility/BillSendSmsApi";
    }
}
