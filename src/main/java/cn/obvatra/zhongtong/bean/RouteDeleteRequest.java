/*
 * Request body naming a saved entry to remove by OpenId and Id, with a source sign that defaults
 * to APP and a fixed endpoint from getUrl.
 */
package cn.obvatra.zhongtong.bean;

public class RouteDeleteRequest implements BaseRequest {

    /**
     * OpenId : *
     * Id : *
     * ThirdPartySign : app
     */

    private String OpenId;
    /**
     * No default; null until setId runs, and nothing here checks it.
     */
    private String Id;
    private String ThirdPartySign="APP";

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getThirdPartySign() {
        return ThirdPartySign;
    }

    public void setThirdPartySign(String ThirdPartySign) {
        this.ThirdPartySign = ThirdPartySign;
    }

    @Override
    public String getUrl() {
        return "https://usercenter.example/Address/CommonAddressRemoveApi";
    }
}
