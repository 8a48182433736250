/*
 * Lists the orders created by one call, with one entry per order. Each entry gives the order code
 * and the sender's and receiver's name and city, so a summary can be shown for each order from
 * this response alone. The outer list is null when never set, so check it before looping.
 */
package cn.obvatra.zhongtong.api.entity.response;

import java.util.List;

public class CreateNewOrderResponse {
    private List<OrderInfosBean> orderInfos;

    public List<OrderInfosBean> getOrderInfos() {
        return orderInfos;
    }

    public void setOrderInfos(List<OrderInfosBean> orderInfos) {
        this.orderInfos = orderInfos;
    }

    /**
     * Static nested. Both sides hold only a name and a city, not a phone or a full address, and
     * orderCode is the one field that identifies the order.
     */
    public static class OrderInfosBean {
        private String orderCode;
        private String senderName;
        private String senderCity;
        private String receiverName;
        private String receiverCity;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderCity() {
            return senderCity;
        }

        public void setSenderCity(String senderCity) {
            this.senderCity = senderCity;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverCity() {
            return receiverCity;
        }

        public void setReceiverCity(String receiverCity) {
            this.receiverCity = receiverCity;
        }
    }
}
