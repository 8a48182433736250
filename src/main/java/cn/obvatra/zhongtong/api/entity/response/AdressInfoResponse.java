/*
 * Pairs a list of AdressBean items with totalPageCount, which has a getter but no setter, so
 * nothing in this class changes it from its starting 0.
 */
package cn.obvatra.zhongtong.api.entity.response;

import cn.obvatra.zhongtong.api.entity.request.AdressBean;

import java.util.List;

public class AdressInfoResponse {
    private List<AdressBean> items;
    private int totalPageCount;

    public List<AdressBean> getItems() {
        return items;
    }

    public void setItems(List<AdressBean> items) {
        this.items = items;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }
}
