/*
 * Holds a parsed address-recognition reply: a Result flag, a Message and a DataBean with a
 * person's name, phone, province, city, district, street address and remark, all as plain strings
 * set and read through accessors.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;

public class AiAddressResponse {

    /**
     * Starts null, so a reply that never had data set leaves getData() returning null.
     */
    private DataBean Data;
    private String Message;
    private boolean Result;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Only DataBean implements Serializable, so it can go into an Intent extra or Bundle by
     * itself; the enclosing response does not implement it.
     */
    public static class DataBean implements Serializable{

        /**
         * Every field is a String and starts null; no setter checks, trims or validates what it is
         * given.
         */
        private String AddressStr;
        private String City;
        private String District;
        private String Name;
        private String Phone;
        private String Prov;
        private String Remark;

        public String getAddressStr() {
            return AddressStr;
        }

        public void setAddressStr(String AddressStr) {
            this.AddressStr = AddressStr;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getProv() {
            return Prov;
        }

        public void setProv(String Prov) {
            this.Prov = Prov;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }
}
