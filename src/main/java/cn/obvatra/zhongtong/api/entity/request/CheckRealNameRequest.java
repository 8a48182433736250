/*
 * Request body asking about real-name status for one mobile number.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class CheckRealNameRequest {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
