/*
 * Request body that carries a list of AdressBean entries to add in one call.
 */
package cn.obvatra.zhongtong.api.entity.request;

import java.util.List;

public class AddAddressRequest {
    private List<AdressBean> list;

    public List<AdressBean> getList() {
        return list;
    }

    public void setList(List<AdressBean> list) {
        this.list = list;
    }
}
