/*
 * Read-only answer whose capitalised fields match the answer's keys: the Result flag and Message
 * on top, and Data wrapping Items.
 */
package cn.obvatra.zhongtong.bean;

import java.util.List;

/**
 * Answer of the sign-in record search: the records of one page, newest first.
 */
public class SignDetailSearchResponse {

    private boolean Result;
    private String Message;
    private DataBean Data;

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<ItemsBean> Items;

        public List<ItemsBean> getItems() {
            return Items;
        }

        /**
         * One sign-in record. SignTime stays the server's string and TheIntegral is an int. No
         * parsing or sorting happens here, so the order is whatever the answer holds.
         */
        public static class ItemsBean {
            private String SignTime;
            private int TheIntegral;

            public String getSignTime() {
                return SignTime;
            }

            public int getTheIntegral() {
                return TheIntegral;
            }
        }
    }
}
