/*
 * Asks for one page of the user's common addresses, identified by OpenId, with ThirdPartySign
 * preset to APP. getUrl returns the fixed address search endpoint.
 */
package cn.obvatra.zhongtong.bean;

public class MyRoutesRequest implements BaseRequest {

    private String ThirdPartySign = "APP";
    /**
     * PageIndex and PageSize are strings here, unlike the int paging fields of
     * IntegralDetailSearchRequest. Unset values are therefore null rather than 0, and no numeric
     * check is made.
     */
    private String PageIndex;
    private String PageSize;
    private String OpenId;

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String PageIndex) {
        this.PageIndex = PageIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }

    public String getThirdPartySign() {
        return ThirdPartySign;
    }

    public void setThirdPartySign(String ThirdPartySign) {
        this.ThirdPartySign = ThirdPartySign;
    }

    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/Address/SeachCommonAddressApi";
    }
}
