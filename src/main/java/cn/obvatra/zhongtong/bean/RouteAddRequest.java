/*
 * Request body for adding a saved route with an Out-prefixed and a Get-prefixed group of fields,
 * each holding contact name, mobile, province, city, district, street and address plus their ids.
 * All values are strings and nothing is validated. Province, city and district ids default to "0"
 * and ThirdPartySign defaults to APP, while names, mobiles, streets, addresses, street ids and
 * OpenId start null. getUrl supplies the fixed endpoint required by BaseRequest.
 */
package cn.obvatra.zhongtong.bean;

public class RouteAddRequest implements BaseRequest {
    /**
     * OpenId : *
     * OutContactName : *
     * OutProvince : 列表O-Province
     * OutProvinceId : 0
     * OutCity : 列表O-City
     * OutCityId : 0
     * OutDistrict : 列表O-District
     * OutDistrictId : 0
     * OutStreet : 列表O-Street
     * OutStreetId : 0
     * OutAddress : *
     * OutMobile :
     * GetContactName : *
     * GetProvince : 列表G-Province
     * GetProvinceId : 0
     * GetCity : 列表G-City
     * GetCityId : 0
     * GetDistrict : 列表G-District
     * GetDistrictId : 0
     * GetStreet : 列表G-Street
     * GetStreetId : 0
     * GetAddress : *
     * GetMobile :
     * ThirdPartySign : app
     */

    private String OpenId;
    /**
     * Names, mobiles, provinces, cities, districts, streets and addresses have no default and read
     * back null until their setters run.
     */
    private String OutContactName;
    private String OutMobile;
    private String OutProvince;
    /**
     * Ids default to "0", so a request built without choosing a region still carries a value for
     * each of these keys.
     */
    private String OutProvinceId="0";
    private String OutCity;
    private String OutCityId="0";
    private String OutDistrict;
    private String OutDistrictId="0";
    private String OutStreet;
    /**
     * Unlike the province, city and district ids, the street id has no default and reads back null
     * until setOutStreetId runs.
     */
    private String OutStreetId;
    private String OutAddress;
    private String GetContactName;
    private String GetMobile;
    private String GetProvince;
    /**
     * The Get-prefixed ids default to "0" in the same way as the Out-prefixed ones.
     */
    private String GetProvinceId="0";
    private String GetCity;
    private String GetCityId="0";
    private String GetDistrict;
    private String GetDistrictId="0";
    private String GetStreet;
    /**
     * Like its Out-prefixed counterpart, this street id starts null rather than "0".
     */
    private String GetStreetId;
    private String GetAddress;
    /**
     * Defaults to APP; only setThirdPartySign changes it.
     */
    private String ThirdPartySign = "APP";

    /**
     * Accessors keep the capitalized field names, which is why Get-prefixed fields end up with
     * accessors such as getGetCity and setGetCity.
     */
    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public String getOutContactName() {
        return OutContactName;
    }

    public void setOutContactName(String OutContactName) {
        this.OutContactName = OutContactName;
    }

    public String getOutMobile() {
        return OutMobile;
    }

    public void setOutMobile(String OutMobile) {
        this.OutMobile = OutMobile;
    }

    public String getOutProvince() {
        return OutProvince;
    }

    public void setOutProvince(String OutProvince) {
        this.OutProvince = OutProvince;
    }

    public String getOutProvinceId() {
        return OutProvinceId;
    }

    /**
     * Passing null replaces the "0" default, so the id then reads back null; the other defaulted
     * id setters behave the same way.
     */
    public void setOutProvinceId(String OutProvinceId) {
        this.OutProvinceId = OutProvinceId;
    }

    public String getOutCity() {
        return OutCity;
    }

    public void setOutCity(String OutCity) {
        this.OutCity = OutCity;
    }

    public String getOutCityId() {
        return OutCityId;
    }

    public void setOutCityId(String OutCityId) {
        this.OutCityId = OutCityId;
    }

    public String getOutDistrict() {
        return OutDistrict;
    }

    public void setOutDistrict(String OutDistrict) {
        this.OutDistrict = OutDistrict;
    }

    public String getOutDistrictId() {
        return OutDistrictId;
    }

    public void setOutDistrictId(String OutDistrictId) {
        this.OutDistrictId = OutDistrictId;
    }

    public String getOutStreet() {
        return OutStreet;
    }

    public void setOutStreet(String OutStreet) {
        this.OutStreet = OutStreet;
    }

    public String getOutStreetId() {
        return OutStreetId;
    }

    public void setOutStreetId(String OutStreetId) {
        this.OutStreetId = OutStreetId;
    }

    public String getOutAddress() {
        return OutAddress;
    }

    public void setOutAddress(String OutAddress) {
        this.OutAddress = OutAddress;
    }

    public String getGetContactName() {
        return GetContactName;
    }

    public void setGetContactName(String GetContactName) {
        this.GetContactName = GetContactName;
    }

    public String getGetMobile() {
        return GetMobile;
    }

    public void setGetMobile(String GetMobile) {
        this.GetMobile = GetMobile;
    }

    public String getGetProvince() {
        return GetProvince;
    }

    public void setGetProvince(String GetProvince) {
        this.GetProvince = GetProvince;
    }

    public String getGetProvinceId() {
        return GetProvinceId;
    }

    public void setGetProvinceId(String GetProvinceId) {
        this.GetProvinceId = GetProvinceId;
    }

    public String getGetCity() {
        return GetCity;
    }

    public void setGetCity(String GetCity) {
        this.GetCity = GetCity;
    }

    public String getGetCityId() {
        return GetCityId;
    }

    public void setGetCityId(String GetCityId) {
        this.GetCityId = GetCityId;
    }

    public String getGetDistrict() {
        return GetDistrict;
    }

    public void setGetDistrict(String GetDistrict) {
        this.GetDistrict = GetDistrict;
    }

    public String getGetDistrictId() {
        return GetDistrictId;
    }

    public void setGetDistrictId(String GetDistrictId) {
        this.GetDistrictId = GetDistrictId;
    }

    public String getGetStreet() {
        return GetStreet;
    }

    public void setGetStreet(String GetStreet) {
        this.GetStreet = GetStreet;
    }

    public String getGetStreetId() {
        return GetStreetId;
    }

    public void setGetStreetId(String GetStreetId) {
        this.GetStreetId = GetStreetId;
    }

    public String getGetAddress() {
        return GetAddress;
    }

    public void setGetAddress(String GetAddress) {
        this.GetAddress = GetAddress;
    }

    public String getThirdPartySign() {
        return ThirdPartySign;
    }

    public void setThirdPartySign(String ThirdPartySign) {
        this.ThirdPartySign = ThirdPartySign;
    }

    /**
     * Returns the same endpoint whatever the fields hold.
     */
    @Override
    public String getUrl() {
        return "https://usercenter.example/Address/CommonAddressBookApi";
    }
}
