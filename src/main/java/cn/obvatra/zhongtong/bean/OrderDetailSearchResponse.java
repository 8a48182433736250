/*
 * Read-only model of the detailed order search answer. data holds order_list, and each
 * OrderListBean adds mailNo and the two parties to the code, date and status of the summary list.
 * Sender and receiver share SenderInfo's six fields.
 */
package cn.obvatra.zhongtong.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the order search with every order's full record (waybill, sender, receiver).
 */
public class OrderDetailSearchResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Only this key is renamed; the other fields, such as create_date, are matched by their
         * own names.
         */
        @SerializedName("order_list")
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * Serializable together with SenderInfo, so a whole record, both parties included, can be
         * written with Java serialization.
         */
        public static class OrderListBean implements Serializable {
            private String orderCode;
            private String create_date;
            private int status;
            private String mailNo;
            private SenderBean sender;
            private ReceiverBean receiver;

            public String getOrderCode() {
                return orderCode;
            }

            public String getCreate_date() {
                return create_date;
            }

            public int getStatus() {
                return status;
            }

            public String getMailNo() {
                return mailNo;
            }

            public SenderBean getSender() {
                return sender;
            }

            public ReceiverBean getReceiver() {
                return receiver;
            }

            public static class SenderBean extends SenderInfo {
            }

            public static class ReceiverBean extends SenderInfo {
            }
        }
    }
}
