/*
 * Read-only answer in two levels: the status flag on top and a ResultBean holding the single
 * string pseudocodeofid. There are no setters, so values come only from parsing.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Answer of the real-name search: status is true when a record was found; its id code is empty
 * until the check has passed.
 */
public class SearchRealNameResultBean {

    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String pseudocodeofid;

        public String getPseudocodeofid() {
            return pseudocodeofid;
        }
    }
}
