/*
 * Returns one status entry per bill code. Each entry holds the code, a numeric state, a text
 * description of that state and an update time.
 */
package cn.obvatra.zhongtong.api.entity.response;

import java.util.List;

public class GetBillStatesResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String wayBillCode;
        /**
         * state is an int, so it reads 0 when absent. updateTime is kept as text and is not parsed
         * into a date here.
         */
        private int state;
        private String stateDescribe;
        private String updateTime;

        public String getWayBillCode() {
            return wayBillCode;
        }

        public void setWayBillCode(String wayBillCode) {
            this.wayBillCode = wayBillCode;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStateDescribe() {
            return stateDescribe;
        }

        public void setStateDescribe(String stateDescribe) {
            this.stateDescribe = stateDescribe;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
