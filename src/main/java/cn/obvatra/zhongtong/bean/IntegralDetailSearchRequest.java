/*
 * Asks for a page of integral history for one OpenId, with ThirdPartySign preset to APP. getUrl
 * names the fixed search endpoint.
 */
package cn.obvatra.zhongtong.bean;

public class IntegralDetailSearchRequest implements BaseRequest {

    private String ThirdPartySign = "APP";
    /**
     * Primitive ints, so an unset page index or size is sent as 0, not left absent.
     */
    private int PageIndex;
    private int PageSize;
    /**
     * FromType has no default and stays null unless set.
     */
    private String FromType;
    private String OpenId;

    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/IntegralManager/SearchIntegralDetailNewApi";
    }

    public String getThirdPartySign() {
        return ThirdPartySign;
    }

    public void setThirdPartySign(String ThirdPartySign) {
        this.ThirdPartySign = ThirdPartySign;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String FromType) {
        this.FromType = FromType;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }
}
