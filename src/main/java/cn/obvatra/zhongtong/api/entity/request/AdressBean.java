/*
 * One saved address: contact, phone, region names with their numeric ids, the detailed address, a
 * default flag and a tag. It is Serializable, so it can go into an Intent extra and pass between
 * screens.
 */
package cn.obvatra.zhongtong.api.entity.request;

import android.text.TextUtils;

import java.io.Serializable;

public class AdressBean implements Serializable {
    private String id;
    private String contactName;
    private String phoneNumber;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Numeric region ids sit next to the names; isComplete checks only the names, so zero ids
     * still count as complete.
     */
    private int provinceId;
    private int cityId;
    private int districtId;
    /**
     * Default-address flag; false unless set.
     */
    private boolean isDefault;
    /**
     * Free text label; not part of the completeness check.
     */
    private String tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 姓名、电话、省市区与详细地址都填了，才能用来寄件。
     */
    public boolean isComplete() {
        // Example: an address with everything but district set returns false; an empty string
        // counts as missing just like null, because TextUtils.isEmpty treats both alike. The tag,
        // the ids and the default flag are not checked.
        return !TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(province)
                && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district) && !TextUtils.isEmpty(address);
    }
}
