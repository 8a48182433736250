/*
 * The outer class only groups AddressEntity. An entity is made from a search item by
 * fromDataItemBean and then read through its getters. Entities are Serializable and have no
 * setters, so each screen gets a fixed copy of an address.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;

/**
 * The user's saved addresses as the address screens show and edit them.
 */
public class MyAddresses {

    public static class AddressEntity implements Serializable {
        private String id;
        private String contactName;
        private String mobile;
        private String provinceId;
        private String province;
        private String cityId;
        private String city;
        private String districtId;
        private String district;
        private String address;
        private String createOn;
        /**
         * Derived from the item's AddressBook value rather than copied from a field of the same
         * kind.
         */
        private boolean isDefault;

        /**
         * AddressBook "1" marks the default address.
         */
        public static AddressEntity fromDataItemBean(AddressesSearchResponse.DataBean.ItemsBean item) {
            // item must not be null, since its getters are called directly. Each field is copied
            // across one at a time, so a later setter call on the item leaves the entity's fields
            // unchanged.
            AddressEntity entity = new AddressEntity();
            // The item's AID becomes the entity's id.
            entity.id = item.getAID();
            entity.contactName = item.getContactName();
            entity.mobile = item.getMobile();
            entity.provinceId = item.getProvinceId();
            entity.province = item.getProvince();
            entity.cityId = item.getCityId();
            entity.city = item.getCity();
            entity.districtId = item.getDistrictId();
            entity.district = item.getDistrict();
            entity.address = item.getAddress();
            entity.createOn = item.getCreateOn();
            // "1".equals tolerates a null AddressBook. Null, "0" and " 1" all give false, and only
            // exactly "1" gives true.
            entity.isDefault = "1".equals(item.getAddressBook());
            return entity;
        }

        public String getId() {
            return id;
        }

        public String getContactName() {
            return contactName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvince() {
            return province;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getCreateOn() {
            return createOn;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
