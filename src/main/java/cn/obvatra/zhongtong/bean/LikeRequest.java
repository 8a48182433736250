/*
 * Request to thumb up a site. The nested DataBean carries the site_code, OpenId names the user,
 * and company_id and ThirdPartySign are preset to APP. getUrl returns the fixed endpoint.
 */
package cn.obvatra.zhongtong.bean;

public class LikeRequest implements BaseRequest {

    /**
     * Null until setData is called; site_code lives only inside this nested bean.
     */
    private DataBean data;
    /**
     * Starts as DATA_DIGEST, a constant inherited from BaseRequest because this class neither
     * declares nor imports it. setData_digest can replace it.
     */
    private String data_digest = DATA_DIGEST;
    private String company_id = "APP";
    private String OpenId;
    private String ThirdPartySign = "APP";

    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/Site/ThumbsUp";
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getData_digest() {
        return data_digest;
    }

    public void setData_digest(String data_digest) {
        this.data_digest = data_digest;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getThirdPartySign() {
        return ThirdPartySign;
    }

    public void setThirdPartySign(String ThirdPartySign) {
        this.ThirdPartySign = ThirdPartySign;
    }

    public static class DataBean {

        private String site_code;

        public String getSite_code() {
            return site_code;
        }

        public void setSite_code(String site_code) {
            this.site_code = site_code;
        }
    }
}
