/*
 * Carries the OpenID and source tag for the user-info request and supplies its fixed endpoint;
 * From starts as APP until setFrom replaces it, while OpenID stays null until set.
 */
package cn.obvatra.zhongtong.bean;

public class UserInfoGetRequest implements BaseRequest {


    /**
     * OpenID :
     * From : APP
     */

    private String OpenID;
    private String From = "APP";

    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/Accout/GetUserInfo";
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }
}
