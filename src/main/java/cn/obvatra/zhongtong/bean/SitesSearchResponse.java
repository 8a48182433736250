/*
 * Holds the reply to a site search: a success flag, a message and a list of site records, each a
 * flat set of String properties. It only stores and returns values and does no parsing, checking
 * or conversion, so whatever fills it decides what each field holds. Getters hand back the stored
 * references, so the list from getData is the same object passed to setData, and later changes to
 * it show through both.
 */
package cn.obvatra.zhongtong.bean;

import java.util.List;

/**
 * 网点搜索返回的response bean <br>

 */
public class SitesSearchResponse {
    /**
     * Primitive boolean, so it reads false until setResult is called, and an unset flag looks the
     * same as a reported failure.
     */
    private boolean Result;
    private String Message;
    /**
     * Null until setData is called; callers should check for null before iterating.
     */
    private List<DataBean> Data;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    /**
     * One site record. Every property is a String, even those that look like numbers, flags or
     * coordinates, so an unset property is null rather than zero or false.
     */
    public static class DataBean {
        /**
         * ID and CODE are independent; nothing here links them or checks that they are unique
         * across the list.
         */
        private String ID;
        private String CODE;
        private String PARENTNAME;
        private String CATEGORYCODE;
        private String OUTERPHONE;
        private String MANAGER;
        /**
         * PROVINCEID, PROVINCE and PROVINCEFULLNAME are set independently, so they can disagree;
         * none is looked up or filled from another.
         */
        private String PROVINCEID;
        private String PROVINCE;
        private String PROVINCEFULLNAME;
        private String CITY;
        private String DISTRICT;
        private String AREA;
        private String FAX;
        private String DESCRIPTION;
        private String MASTERMOBILE;
        private String SORTCODE;
        /**
         * ENABLED is text, not a boolean, so testing it means comparing against the exact string
         * supplied; the value is never normalised.
         */
        private String ENABLED;
        /**
         * SENDFEE and LEVELTWOTRANSFERFEE stay as text; turning them into numbers is the caller's
         * job, and parsing an empty or non-numeric value throws NumberFormatException.
         */
        private String SENDFEE;
        private String LEVELTWOTRANSFERFEE;
        private String FULLNAME;
        /**
         * Kept as unparsed text; no date format is assumed or checked.
         */
        private String MODIFIEDON;
        private String WEBSITENAME;
        /**
         * ALLOW_TOPAYMENT and ALLOW_AGENT_MONEY are text flags handled like ENABLED and passed
         * through unchanged.
         */
        private String ALLOW_TOPAYMENT;
        /**
         * NOT_DISPATCH_RANGE and DISPATCH_RANGE are separate strings; nothing here compares or
         * reconciles them.
         */
        private String NOT_DISPATCH_RANGE;
        private String DISPATCH_TIME_LIMIT;
        private String ALLOW_AGENT_MONEY;
        /**
         * PUBLIC_REMARK and PRIVATE_REMARK are stored and returned the same way; this class
         * applies no access rule to either.
         */
        private String PUBLIC_REMARK;
        private String PRIVATE_REMARK;
        private String DISPATCH_RANGE;
        /**
         * LONGITUDE and LATITUDE are separate strings, so a value such as "121.5" must be parsed
         * by the caller, and one may be null while the other is set.
         */
        private String LONGITUDE;
        private String LATITUDE;
        /**
         * Free text kept as is, independent of the PROVINCE, CITY, DISTRICT and AREA fields.
         */
        private String ADDRESS;

        /**
         * Each accessor below reads or writes its matching field directly with no checks; passing
         * null to a setter stores null.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getPARENTNAME() {
            return PARENTNAME;
        }

        public void setPARENTNAME(String PARENTNAME) {
            this.PARENTNAME = PARENTNAME;
        }

        public String getCATEGORYCODE() {
            return CATEGORYCODE;
        }

        public void setCATEGORYCODE(String CATEGORYCODE) {
            this.CATEGORYCODE = CATEGORYCODE;
        }

        public String getOUTERPHONE() {
            return OUTERPHONE;
        }

        public void setOUTERPHONE(String OUTERPHONE) {
            this.OUTERPHONE = OUTERPHONE;
        }

        public String getMANAGER() {
            return MANAGER;
        }

        public void setMANAGER(String MANAGER) {
            this.MANAGER = MANAGER;
        }

        public String getPROVINCEID() {
            return PROVINCEID;
        }

        public void setPROVINCEID(String PROVINCEID) {
            this.PROVINCEID = PROVINCEID;
        }

        public String getPROVINCE() {
            return PROVINCE;
        }

        public void setPROVINCE(String PROVINCE) {
            this.PROVINCE = PROVINCE;
        }

        public String getPROVINCEFULLNAME() {
            return PROVINCEFULLNAME;
        }

        public void setPROVINCEFULLNAME(String PROVINCEFULLNAME) {
            this.PROVINCEFULLNAME = PROVINCEFULLNAME;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getDISTRICT() {
            return DISTRICT;
        }

        public void setDISTRICT(String DISTRICT) {
            this.DISTRICT = DISTRICT;
        }

        public String getAREA() {
            return AREA;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public String getFAX() {
            return FAX;
        }

        public void setFAX(String FAX) {
            this.FAX = FAX;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public String getMASTERMOBILE() {
            return MASTERMOBILE;
        }

        public void setMASTERMOBILE(String MASTERMOBILE) {
            this.MASTERMOBILE = MASTERMOBILE;
        }

        public String getSORTCODE() {
            return SORTCODE;
        }

        public void setSORTCODE(String SORTCODE) {
            this.SORTCODE = SORTCODE;
        }

        public String getENABLED() {
            return ENABLED;
        }

        public void setENABLED(String ENABLED) {
            this.ENABLED = ENABLED;
        }

        public String getSENDFEE() {
            return SENDFEE;
        }

        public void setSENDFEE(String SENDFEE) {
            this.SENDFEE = SENDFEE;
        }

        public String getLEVELTWOTRANSFERFEE() {
            return LEVELTWOTRANSFERFEE;
        }

        public void setLEVELTWOTRANSFERFEE(String LEVELTWOTRANSFERFEE) {
            this.LEVELTWOTRANSFERFEE = LEVELTWOTRANSFERFEE;
        }

        public String getFULLNAME() {
            return FULLNAME;
        }

        public void setFULLNAME(String FULLNAME) {
            this.FULLNAME = FULLNAME;
        }

        public String getMODIFIEDON() {
            return MODIFIEDON;
        }

        public void setMODIFIEDON(String MODIFIEDON) {
            this.MODIFIEDON = MODIFIEDON;
        }

        public String getWEBSITENAME() {
            return WEBSITENAME;
        }

        public void setWEBSITENAME(String WEBSITENAME) {
            this.WEBSITENAME = WEBSITENAME;
        }

        public String getALLOW_TOPAYMENT() {
            return ALLOW_TOPAYMENT;
        }

        public void setALLOW_TOPAYMENT(String ALLOW_TOPAYMENT) {
            this.ALLOW_TOPAYMENT = ALLOW_TOPAYMENT;
        }

        public String getNOT_DISPATCH_RANGE() {
            return NOT_DISPATCH_RANGE;
        }

        public void setNOT_DISPATCH_RANGE(String NOT_DISPATCH_RANGE) {
            this.NOT_DISPATCH_RANGE = NOT_DISPATCH_RANGE;
        }

        public String getDISPATCH_TIME_LIMIT() {
            return DISPATCH_TIME_LIMIT;
        }

        public void setDISPATCH_TIME_LIMIT(String DISPATCH_TIME_LIMIT) {
            this.DISPATCH_TIME_LIMIT = DISPATCH_TIME_LIMIT;
        }

        public String getALLOW_AGENT_MONEY() {
            return ALLOW_AGENT_MONEY;
        }

        public void setALLOW_AGENT_MONEY(String ALLOW_AGENT_MONEY) {
            this.ALLOW_AGENT_MONEY = ALLOW_AGENT_MONEY;
        }

        public String getPUBLIC_REMARK() {
            return PUBLIC_REMARK;
        }

        public void setPUBLIC_REMARK(String PUBLIC_REMARK) {
            this.PUBLIC_REMARK = PUBLIC_REMARK;
        }

        public String getPRIVATE_REMARK() {
            return PRIVATE_REMARK;
        }

        public void setPRIVATE_REMARK(String PRIVATE_REMARK) {
            this.PRIVATE_REMARK = PRIVATE_REMARK;
        }

        public String getDISPATCH_RANGE() {
            return DISPATCH_RANGE;
        }

        public void setDISPATCH_RANGE(String DISPATCH_RANGE) {
            this.DISPATCH_RANGE = DISPATCH_RANGE;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(String LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }

        public String getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(String LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }
    }
}
