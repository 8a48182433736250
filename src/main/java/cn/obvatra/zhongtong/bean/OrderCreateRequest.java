/*
 * Holds a logged-in order as an OpenID plus the order in Data, which is a plain string. The nested
 * DataBean tree models that order (start time, remark, items, sender, receiver), and it has to be
 * turned into a string before setData takes it. Every class here has only setters, so nothing in
 * this file reads the values back.
 */
package cn.obvatra.zhongtong.bean;

import java.util.List;

/**
 * A logged-in order: the order data goes as a JSON string in Data.
 */
public class OrderCreateRequest {

    private String OpenID;
    private String Data;

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    /**
     * DataBean is not a field of the outer class; the only link to it is the Data string.
     */
    public static class DataBean {
        private String starttime;
        private String remark;
        /**
         * One entry per parcel. Weight is a string like every other field, so no unit or number
         * check happens here.
         */
        private List<ItemsBean> items;
        private SenderBean sender;
        private ReceiverBean receiver;

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setSender(SenderBean sender) {
            this.sender = sender;
        }

        public void setReceiver(ReceiverBean receiver) {
            this.receiver = receiver;
        }

        public static class ItemsBean {
            private String weight;
            private String category;

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }

        /**
         * The sender carries every ReceiverBean field plus id. Those fields are private to
         * ReceiverBean, so they are filled through the inherited setters.
         */
        public static class SenderBean extends ReceiverBean {
            private String id;

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * The address is split into prov, city and county, with the remaining line in address.
         */
        public static class ReceiverBean {
            private String name;
            private String mobile;
            private String prov;
            private String city;
            private String county;
            private String address;

            public void setName(String name) {
                this.name = name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setProv(String prov) {
                this.prov = prov;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
