/*
 * Logout request naming the user's OpenId, with From preset to APP. getUrl returns the fixed exit
 * endpoint.
 */
package cn.obvatra.zhongtong.bean;

public class LoginOutRequest implements BaseRequest {

    /**
     * Null until setOpenId is called.
     */
    private String OpenId;
    private String From = "APP";

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }


    @Override
    public String getUrl() {
        return "http://UserCenterApi.example/Accout/ExitLogin";
    }
}
