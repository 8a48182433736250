/*
 * Holds the fields for creating a real-name record: a token, the person's name, a certificate type
 * and number, and an address split into province, city and district names plus a detail line. Each
 * field is filled by its own setter and nothing is checked here, so a field left unset stays null,
 * or 0 for the certificate type.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class CreateRealNameRequest {
    private String token;
    private String realName;
    /**
     * A plain int, so an unset type reads 0 rather than null; the shown code gives no meaning to
     * any particular value.
     */
    private int certificateType;
    private String certificateNumber;
    /**
     * The three region names and the detail line stay separate fields rather than one joined
     * address string.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
