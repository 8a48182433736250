/*
 * Mutable holder for a shipment rating. It keeps a bill code, begin and delivery sites, and five
 * separate scores for taking and sending time and attitude. It also holds a time span, IP address,
 * remark, creation time and callback text, all as strings read and written through accessors.
 */
package cn.obvatra.zhongtong.bean;

public class EvaluateBean {

    private String BillCode;
    /**
     * BeginSite and DeliverySite are the only fields with starting text and keep these fixed
     * values unless a setter replaces them; every other field starts null.
     */
    private String BeginSite="地球";
    private String DeliverySite="三体";
    /**
     * Scores are strings, so nothing here checks that they are numbers or lie within any range.
     */
    private String TakeTimeScore;
    private String SendTimeScore;
    private String SendAttitudeScore;
    private String AttitudeScore;
    private String TakeAttitudeScore;
    private String TimeSpan;
    private String IpAddress;
    private String Remark;
    private String CreateTime;
    /**
     * Unlike the other fields, callBack starts with a lower-case letter; its accessors are
     * getCallBack and setCallBack.
     */
    private String callBack;

    public String getBillCode() {
        return BillCode;
    }

    /**
     * The first three setters take lower-case parameter names, while the later ones reuse the
     * field's own name and need this. to reach the field.
     */
    public void setBillCode(String billCode) {
        this.BillCode = billCode;
    }

    public String getBeginSite() {
        return BeginSite;
    }

    public void setBeginSite(String beginSite) {
        this.BeginSite = beginSite;
    }

    public String getDeliverySite() {
        return DeliverySite;
    }

    public void setDeliverySite(String deliverySite) {
        this.DeliverySite = deliverySite;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(String TimeSpan) {
        this.TimeSpan = TimeSpan;
    }

    public String getTakeTimeScore() {
        return TakeTimeScore;
    }

    public void setTakeTimeScore(String TakeTimeScore) {
        this.TakeTimeScore = TakeTimeScore;
    }

    public String getSendTimeScore() {
        return SendTimeScore;
    }

    public void setSendTimeScore(String SendTimeScore) {
        this.SendTimeScore = SendTimeScore;
    }

    public String getSendAttitudeScore() {
        return SendAttitudeScore;
    }

    public void setSendAttitudeScore(String SendAttitudeScore) {
        this.SendAttitudeScore = SendAttitudeScore;
    }

    public String getTakeAttitudeScore() {
        return TakeAttitudeScore;
    }

    public void setTakeAttitudeScore(String TakeAttitudeScore) {
        this.TakeAttitudeScore = TakeAttitudeScore;
    }

    public String getAttitudeScore() {
        return AttitudeScore;
    }

    public void setAttitudeScore(String AttitudeScore) {
        this.AttitudeScore = AttitudeScore;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String IpAddress) {
        this.IpAddress = IpAddress;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }
}
