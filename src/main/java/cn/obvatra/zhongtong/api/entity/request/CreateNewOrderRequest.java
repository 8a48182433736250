/*
 * Request body for creating orders: one sender, given as name, phone, province, city, district and
 * street address, and a list of receivers, each its own entry with goods, count, weight and
 * collection amount. The realName flag travels with the whole request, not per receiver. All
 * fields are plain values with getters and setters and no checks, so callers must fill them; unset
 * strings stay null and numbers stay 0.
 */
package cn.obvatra.zhongtong.api.entity.request;

import java.util.List;

public class CreateNewOrderRequest {
    /**
     * Applies to the whole order; false unless the caller sets it.
     */
    private boolean realName;
    /**
     * Sender fields are flat strings rather than an AdressBean, so they must be copied across one
     * by one.
     */
    private String senderName;
    private String senderPhone;
    private String senderProvince;
    private String senderCity;
    private String senderDistrict;
    private String senderAddress;
    /**
     * One entry per receiver; null until setReceives is called, and an empty list is kept as
     * given.
     */
    private List<ReceivesBean> receives;

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderDistrict() {
        return senderDistrict;
    }

    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public List<ReceivesBean> getReceives() {
        return receives;
    }

    public void setReceives(List<ReceivesBean> receives) {
        this.receives = receives;
    }

    /**
     * One receiver of the order with its parcel details; static, so it can be built without an
     * outer request.
     */
    public static class ReceivesBean {
        /**
         * Free-text remark and goods type, both null when unset.
         */
        private String remark;
        private String goodsType;
        /**
         * Defaults to 0 when not set; nothing keeps it positive.
         */
        private int orderCount;
        /**
         * Receiver contact and address fields mirror the sender fields of the outer request, one
         * by one.
         */
        private String receiveName;
        private String receivePhone;
        private String receiveProvince;
        private String receiveCity;
        private String receiveDistrict;
        private String receiveAddress;
        /**
         * Weight and collection amount are float, so decimal values such as 1.5 are kept but with
         * float precision; both default to 0.
         */
        private float weight;
        private float collectionAmount;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceivePhone() {
            return receivePhone;
        }

        public void setReceivePhone(String receivePhone) {
            this.receivePhone = receivePhone;
        }

        public String getReceiveProvince() {
            return receiveProvince;
        }

        public void setReceiveProvince(String receiveProvince) {
            this.receiveProvince = receiveProvince;
        }

        public String getReceiveCity() {
            return receiveCity;
        }

        public void setReceiveCity(String receiveCity) {
            this.receiveCity = receiveCity;
        }

        public String getReceiveDistrict() {
            return receiveDistrict;
        }

        public void setReceiveDistrict(String receiveDistrict) {
            this.receiveDistrict = receiveDistrict;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public float getCollectionAmount() {
            return collectionAmount;
        }

        public void setCollectionAmount(float collectionAmount) {
            this.collectionAmount = collectionAmount;
        }
    }
}
