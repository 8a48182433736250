/*
 * Read-only model of the order list answer: data.order_list gives one summary per order with its
 * code, creation date and status.
 */
package cn.obvatra.zhongtong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the order list search: the orders of one page.
 */
public class OrdersSearchResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("order_list")
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * Same fields as the detailed OrderListBean minus mailNo and the two parties, and not
         * Serializable.
         */
        public static class OrderListBean {
            private String orderCode;
            private String create_date;
            private int status;

            public String getOrderCode() {
                return orderCode;
            }

            public String getCreate_date() {
                return create_date;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
