package cn.obvatra.zhongtong.api.entity.response;

import cn.obvatra.zhongtong.api.entity.request.AdressBean;

import java.util.List;

public class AdressInfoResponse {
    private List<AdressBean> items;

    public List<AdressBean> getItems() {
        return items;
    }

    public void setItems(List<AdressBean> items) {
        this.items = items;
    }
}
