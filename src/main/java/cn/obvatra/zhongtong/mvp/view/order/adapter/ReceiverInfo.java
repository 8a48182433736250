/*
 * Plain mutable holder for one receiver in the send form; ReceiverAdapter reads its address for
 * display and completeness, and every field has a getter and setter with no checks.
 */
package cn.obvatra.zhongtong.mvp.view.order.adapter;

import cn.obvatra.zhongtong.api.entity.request.AdressBean;

/**
 * 寄件单里的一个收件人：地址与这件的物品、重量（KG）、备注和代收货款；物品先记“其他”，重量先记 1KG。
 */
public class ReceiverInfo {
    /**
     * Null until setAdress is called.
     */
    private AdressBean adress;
    private String goodsType = "其他";
    private float weight = 1;
    /**
     * Starts empty rather than null.
     */
    private String remark = "";
    /**
     * Starts at 0 as a float field default.
     */
    private float collectionAmount;

    public AdressBean getAdress() {
        return adress;
    }

    public void setAdress(AdressBean adress) {
        this.adress = adress;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getCollectionAmount() {
        return collectionAmount;
    }

    public void setCollectionAmount(float collectionAmount) {
        this.collectionAmount = collectionAmount;
    }
}
