/*
 * Describes a gateway call for the bill-rule query, with an empty DataBean as payload. The nonce
 * and timestamp come from the clock when the object is built. getUrl signs the current AppID,
 * nonce and timestamp before returning the gateway address.
 */
package cn.obvatra.zhongtong.bean;

import com.brivitro.framework.tools.Md5Util;

public class WaybillRuleRequest implements BaseRequest {

    private String Method = "basic.parameter.querybillrule";
    private DataBean Data;
    private String AppID = "YOUR_APP_ID";
    private String AppVer = "5.01";
    /**
     * Two separate clock reads, so AppNotic and AppTimeStamp can differ by a millisecond.
     */
    private String AppNotic = System.currentTimeMillis() + "";
    private String AppSign;
    private String AppTimeStamp = System.currentTimeMillis() + "";

    @Override
    public String getUrl() {
        // Signing is a side effect of getUrl, so set AppID, AppNotic and AppTimeStamp first; later
        // changes leave AppSign stale, and getAppSign is null before the first getUrl call.
        setAppSign(Md5Util.md5Hex(AppID+"@YOUR_APP_SECRET@"+AppNotic+"@"+AppTimeStamp+"@Example.ApiGateway"));
        return "http://apipf.example/gateway";
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String AppID) {
        this.AppID = AppID;
    }

    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String AppVer) {
        this.AppVer = AppVer;
    }

    public String getAppNotic() {
        return AppNotic;
    }

    public void setAppNotic(String AppNotic) {
        this.AppNotic = AppNotic;
    }

    public String getAppSign() {
        return AppSign;
    }

    public void setAppSign(String AppSign) {
        this.AppSign = AppSign;
    }

    public String getAppTimeStamp() {
        return AppTimeStamp;
    }

    public void setAppTimeStamp(String AppTimeStamp) {
        this.AppTimeStamp = AppTimeStamp;
    }

    public static class DataBean {

    }
}
