/*
 * The outer class has no fields. The nested DataBean carries the query as the sending province and
 * city plus the dispProv and dispCity pair, all write-only strings.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Price and time query between two cities.
 */
public class PriceSearchRequest {

    public static class DataBean {
        private String sendProv;
        private String sendCity;
        private String dispProv;
        private String dispCity;

        public void setSendProv(String sendProv) {
            this.sendProv = sendProv;
        }

        public void setSendCity(String sendCity) {
            this.sendCity = sendCity;
        }

        public void setDispProv(String dispProv) {
            this.dispProv = dispProv;
        }

        public void setDispCity(String dispCity) {
            this.dispCity = dispCity;
        }
    }
}
