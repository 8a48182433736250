/*
 * Holds a list of contact items, each with a name, a phone and an address split into province,
 * city, district and a detail line. The outer class only carries the list; callers read it through
 * getItems and then use the getters of each item. The list is null until set.
 */
package cn.obvatra.zhongtong.api.entity.response;

import java.util.List;

public class AnalysisResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so items exist without an outer instance. All six fields are strings
     * defaulting to null, and none is checked for format here, so a phone is whatever text was
     * given.
     */
    public static class ItemsBean {
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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
    }
}
