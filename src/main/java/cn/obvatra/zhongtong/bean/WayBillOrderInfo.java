/*
 * Holds a waybill tracking reply as three nested layers. The top object carries a message, a
 * status flag and a list of DataEntity. Each DataEntity pairs a bill code with its list of
 * TracesEntity, and each TracesEntity is one scan event described entirely by strings. Every class
 * has only the implicit no-argument constructor and is filled through setters, with getters
 * returning the stored values unchanged. No layer parses, checks or orders its values.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;
import java.util.List;

public class WayBillOrderInfo {

    private String msg;
    /**
     * Defaults to false until setStatus is called, so an unfilled object reads as a failed reply.
     */
    private boolean status;
    /**
     * setData keeps the caller's list reference and getData hands back that same reference, so
     * changes made through either side are seen by both; it stays null until set.
     */
    private List<DataEntity> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Implements Serializable while WayBillOrderInfo does not, so a single DataEntity with its
     * traces can go through Java serialization but the wrapper cannot.
     */
    public static class DataEntity implements Serializable{

        private String billCode;
        /**
         * Traces are kept in the order the list was given; nothing here sorts them by scanDate.
         */
        private List<TracesEntity> traces;

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public void setTraces(List<TracesEntity> traces) {
            this.traces = traces;
        }

        public String getBillCode() {
            return billCode;
        }

        public List<TracesEntity> getTraces() {
            return traces;
        }

        /**
         * Each field is an independent string; none is derived from another, and any of them may
         * be null when left unset.
         */
        public static class TracesEntity implements Serializable {

            /**
             * The scan time stays a raw string, so comparing or sorting events needs parsing
             * outside this class.
             */
            private String scanDate;
            private String remark;
            private String scanSite;
            private String scanSiteCode;
            /**
             * The scan type is an uninterpreted string; no set of allowed values is enforced here.
             */
            private String scanType;
            private String dispOrRecMan;
            private String dispOrRecManCode;
            /**
             * Phone fields are stored as strings as received, without format checks.
             */
            private String dispOrRecManPhone;
            private String preOrNextSite;
            private String preOrNextSiteCode;
            private String preOrNextSitePhone;
            private String scanSitePhone;
            private String signMan;
            private String desc;

            public void setScanDate(String scanDate) {
                this.scanDate = scanDate;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setScanSite(String scanSite) {
                this.scanSite = scanSite;
            }

            public void setScanSiteCode(String scanSiteCode) {
                this.scanSiteCode = scanSiteCode;
            }

            public void setScanType(String scanType) {
                this.scanType = scanType;
            }

            public void setDispOrRecMan(String dispOrRecMan) {
                this.dispOrRecMan = dispOrRecMan;
            }

            public void setDispOrRecManCode(String dispOrRecManCode) {
                this.dispOrRecManCode = dispOrRecManCode;
            }

            public void setDispOrRecManPhone(String dispOrRecManPhone) {
                this.dispOrRecManPhone = dispOrRecManPhone;
            }

            public void setPreOrNextSite(String preOrNextSite) {
                this.preOrNextSite = preOrNextSite;
            }

            public void setPreOrNextSiteCode(String preOrNextSiteCode) {
                this.preOrNextSiteCode = preOrNextSiteCode;
            }

            public void setPreOrNextSitePhone(String preOrNextSitePhone) {
                this.preOrNextSitePhone = preOrNextSitePhone;
            }

            public void setScanSitePhone(String scanSitePhone) {
                this.scanSitePhone = scanSitePhone;
            }

            public void setSignMan(String signMan) {
                this.signMan = signMan;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getScanDate() {
                return scanDate;
            }

            public String getRemark() {
                return remark;
            }

            public String getScanSite() {
                return scanSite;
            }

            public String getScanSiteCode() {
                return scanSiteCode;
            }

            public String getScanType() {
                return scanType;
            }

            public String getDispOrRecMan() {
                return dispOrRecMan;
            }

            public String getDispOrRecManCode() {
                return dispOrRecManCode;
            }

            public String getDispOrRecManPhone() {
                return dispOrRecManPhone;
            }

            public String getPreOrNextSite() {
                return preOrNextSite;
            }

            public String getPreOrNextSiteCode() {
                return preOrNextSiteCode;
            }

            public String getPreOrNextSitePhone() {
                return preOrNextSitePhone;
            }

            public String getScanSitePhone() {
                return scanSitePhone;
            }

            public String getSignMan() {
                return signMan;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
