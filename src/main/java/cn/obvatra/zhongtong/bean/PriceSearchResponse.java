/*
 * Read-only price answer. Both fees come as strings and are not parsed here, while hour is a
 * double, so a fractional number of hours can arrive.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Answer of the price query: first-kilo fee, fee per further kilo and hours on the way.
 */
public class PriceSearchResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String firstMoney;
        private String addMoney;
        private double hour;

        public String getFirstMoney() {
            return firstMoney;
        }

        public String getAddMoney() {
            return addMoney;
        }

        public double getHour() {
            return hour;
        }
    }
}
