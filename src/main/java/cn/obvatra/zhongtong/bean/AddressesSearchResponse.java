/*
 * Wraps one page of results: a Result flag, a Message and a Data block that holds the Items list.
 * MyAddresses.AddressEntity.fromDataItemBean copies each item field by field into the form the
 * screens use. None of the wrapper fields has a setter.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's address book.
 */
public class AddressesSearchResponse {

    private DataBean Data;
    /**
     * Result and Message are read-only here. Check Result before using Data, since Data stays null
     * when it was never filled.
     */
    private boolean Result;
    private String Message;

    public DataBean getData() {
        return Data;
    }

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public static class DataBean {
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        /**
         * Only items are Serializable, not the outer wrappers, so a single item can be passed on
         * alone. The contact and address fields have setters, so an item can be edited in place,
         * while AID, the three ids, AddressBook and CreateOn are read-only.
         */
        public static class ItemsBean implements Serializable {
            private String AID;
            private String ContactName;
            private String Mobile;
            /**
             * Each region is held twice, as an id and as a name, and the two are set separately.
             * Changing Province through its setter leaves ProvinceId as it was, so the pair can
             * disagree after an edit.
             */
            private String ProvinceId;
            private String Province;
            private String CityId;
            private String City;
            private String DistrictId;
            private String District;
            private String Address;
            /**
             * MyAddresses reads this value: exactly "1" means default, and any other value, null
             * included, means not default.
             */
            private String AddressBook;
            private String CreateOn;

            public String getAID() {
                return AID;
            }

            public String getContactName() {
                return ContactName;
            }

            public void setContactName(String ContactName) {
                this.ContactName = ContactName;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getProvinceId() {
                return ProvinceId;
            }

            public String getProvince() {
                return Province;
            }

            public void setProvince(String Province) {
                this.Province = Province;
            }

            public String getCityId() {
                return CityId;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public String getDistrictId() {
                return DistrictId;
            }

            public String getDistrict() {
                return District;
            }

            public void setDistrict(String District) {
                this.District = District;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getAddressBook() {
                return AddressBook;
            }

            public String getCreateOn() {
                return CreateOn;
            }
        }
    }
}
