/*
 * Carries a head-image upload: the user's OpenId, the image as a base64 string and a company id
 * preset to APP. getUrl names the endpoint the request goes to.
 */
package cn.obvatra.zhongtong.bean;

public class HeadUploadRequest implements BaseRequest {

    private String OpenId;
    private String base64String;
    private String company_id = "APP";

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getBase64String() {
        return base64String;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    @Override
    public String getUrl() {
        // Fixed address: every instance returns the same upload endpoint whatever its field
        // values.
        return "http://UserCenterApi.example/Utility/UploadAttach";
    }
}
