/*
 * Holds the user's order list. Each item carries a text status, an int prescriptionStatus, a
 * description, the order and waybill codes, the receiver's name and city, and a creation time kept
 * as a string.
 */
package cn.obvatra.zhongtong.api.entity.response;

import java.util.List;

public class GetMyOderListResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String status;
        /**
         * Separate from the string status; it is an int, so it reads 0 when unset.
         */
        private int prescriptionStatus;
        private String describe;
        private String orderCode;
        private String waybillCode;
        private String receiverName;
        private String receiverCity;
        private String createdTime;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPrescriptionStatus() {
            return prescriptionStatus;
        }

        public void setPrescriptionStatus(int prescriptionStatus) {
            this.prescriptionStatus = prescriptionStatus;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        /**
         * From here on the fields have getters only, so the two codes, the receiver fields and the
         * creation time cannot be changed through this class.
         */
        public String getOrderCode() {
            return orderCode;
        }

        public String getWaybillCode() {
            return waybillCode;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverCity() {
            return receiverCity;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
