/*
 * Request body holding one free-text address for the server to analyse.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class AnalysisRequest {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
