/*
 * Holds a single address string, null until set, with no parts split out.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class OcrAnalysisAddressResponse {
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
