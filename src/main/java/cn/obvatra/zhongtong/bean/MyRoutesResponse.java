/*
 * Holds one page of saved routes, each pairing an Out side and a Get side address. The outer class
 * carries Result, Message and a DataBean; DataBean adds paging counters and a list of ItemsBean
 * entries. Each ItemsBean stores contact name, mobile, province, city, district, street and
 * free-text address for both sides, with names and ids side by side. All methods are plain
 * accessors, so nothing is derived, validated or defaulted, and unset fields read as null, false
 * or 0.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseResponse but declares its own private Data, Result and Message fields, and the
 * accessors below read and write only these.
 */
public class MyRoutesResponse extends BaseResponse {

    /**
     * Null until set, so check getData before reaching the paging block or its items.
     */
    private DataBean Data;
    private boolean Result;
    private String Message;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Paging block. Counters and flags are stored independently, so HasNextPage is not computed
     * from PageIndex and TotalPageCount and can disagree with them; PageIndex 2 of TotalPageCount
     * 2 with HasNextPage true is kept as is.
     */
    public static class DataBean {

        private int PageIndex;
        private int PageSize;
        private int TotalCount;
        private int TotalPageCount;
        private boolean HasPreviousPage;
        private boolean HasNextPage;
        /**
         * getItems returns this same list reference, so edits to the returned list change the
         * bean's contents.
         */
        private List<ItemsBean> Items;

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getTotalPageCount() {
            return TotalPageCount;
        }

        public void setTotalPageCount(int TotalPageCount) {
            this.TotalPageCount = TotalPageCount;
        }

        public boolean isHasPreviousPage() {
            return HasPreviousPage;
        }

        public void setHasPreviousPage(boolean HasPreviousPage) {
            this.HasPreviousPage = HasPreviousPage;
        }

        public boolean isHasNextPage() {
            return HasNextPage;
        }

        public void setHasNextPage(boolean HasNextPage) {
            this.HasNextPage = HasNextPage;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        /**
         * One saved route. It is Serializable while the enclosing DataBean does not implement
         * Serializable, so an item can be serialized on its own. Its Object-typed street fields
         * serialize only if the values stored in them are themselves Serializable; otherwise
         * writing throws NotSerializableException.
         */
        public static class ItemsBean implements Serializable{

            private String CID;
            /**
             * Out-side fields run in order: contact, mobile, then province, city and district,
             * each a display name paired with its id, then street and a free-text address. Setting
             * a name never updates its id or the reverse, so set both together to keep them
             * consistent.
             */
            private String OutContactName;
            private String OutMobile;
            private String OutProvince;
            private String OutProvinceId;
            private String OutCity;
            private String OutCityId;
            private String OutDistrict;
            private String OutDistrictId;
            /**
             * OutStreet and OutStreetId are typed Object rather than String. Their getters return
             * the stored value untyped, so callers must test the type before casting.
             */
            private Object OutStreet;
            private Object OutStreetId;
            private String OutAddress;
            /**
             * Get-side fields mirror the Out side one for one, with the same name-and-id pairs and
             * the same Object-typed street pair.
             */
            private String GetContactName;
            private String GetMobile;
            private String GetProvince;
            private String GetProvinceId;
            private String GetCity;
            private String GetCityId;
            private String GetDistrict;
            private String GetDistrictId;
            private Object GetStreet;
            private Object GetStreetId;
            private String GetAddress;


            public String getCID() {
                return CID;
            }

            public void setCID(String CID) {
                this.CID = CID;
            }

            public String getOutContactName() {
                return OutContactName;
            }

            public void setOutContactName(String OutContactName) {
                this.OutContactName = OutContactName;
            }

            public String getOutMobile() {
                return OutMobile;
            }

            public void setOutMobile(String OutMobile) {
                this.OutMobile = OutMobile;
            }

            public String getOutProvince() {
                return OutProvince;
            }

            public void setOutProvince(String OutProvince) {
                this.OutProvince = OutProvince;
            }

            public String getOutProvinceId() {
                return OutProvinceId;
            }

            public void setOutProvinceId(String OutProvinceId) {
                this.OutProvinceId = OutProvinceId;
            }

            public String getOutCity() {
                return OutCity;
            }

            public void setOutCity(String OutCity) {
                this.OutCity = OutCity;
            }

            public String getOutCityId() {
                return OutCityId;
            }

            public void setOutCityId(String OutCityId) {
                this.OutCityId = OutCityId;
            }

            public String getOutDistrict() {
                return OutDistrict;
            }

            public void setOutDistrict(String OutDistrict) {
                this.OutDistrict = OutDistrict;
            }

            public String getOutDistrictId() {
                return OutDistrictId;
            }

            public void setOutDistrictId(String OutDistrictId) {
                this.OutDistrictId = OutDistrictId;
            }

            public Object getOutStreet() {
                return OutStreet;
            }

            public void setOutStreet(Object OutStreet) {
                this.OutStreet = OutStreet;
            }

            public Object getOutStreetId() {
                return OutStreetId;
            }

            public void setOutStreetId(Object OutStreetId) {
                this.OutStreetId = OutStreetId;
            }

            /**
             * Free-text address held apart from the province, city and district fields. Nothing
             * joins them, so the caller must assemble any full display line.
             */
            public String getOutAddress() {
                return OutAddress;
            }

            public void setOutAddress(String OutAddress) {
                this.OutAddress = OutAddress;
            }

            /**
             * Accessors follow the field names exactly, so Get-side getters read as getGet...,
             * e.g. getGetCity returns GetCity.
             */
            public String getGetContactName() {
                return GetContactName;
            }

            public void setGetContactName(String GetContactName) {
                this.GetContactName = GetContactName;
            }

            public String getGetMobile() {
                return GetMobile;
            }

            public void setGetMobile(String GetMobile) {
                this.GetMobile = GetMobile;
            }

            public String getGetProvince() {
                return GetProvince;
            }

            public void setGetProvince(String GetProvince) {
                this.GetProvince = GetProvince;
            }

            public String getGetProvinceId() {
                return GetProvinceId;
            }

            public void setGetProvinceId(String GetProvinceId) {
                this.GetProvinceId = GetProvinceId;
            }

            public String getGetCity() {
                return GetCity;
            }

            public void setGetCity(String GetCity) {
                this.GetCity = GetCity;
            }

            public String getGetCityId() {
                return GetCityId;
            }

            public void setGetCityId(String GetCityId) {
                this.GetCityId = GetCityId;
            }

            public String getGetDistrict() {
                return GetDistrict;
            }

            public void setGetDistrict(String GetDistrict) {
                this.GetDistrict = GetDistrict;
            }

            public String getGetDistrictId() {
                return GetDistrictId;
            }

            public void setGetDistrictId(String GetDistrictId) {
                this.GetDistrictId = GetDistrictId;
            }

            public Object getGetStreet() {
                return GetStreet;
            }

            public void setGetStreet(Object GetStreet) {
                this.GetStreet = GetStreet;
            }

            public Object getGetStreetId() {
                return GetStreetId;
            }

            public void setGetStreetId(Object GetStreetId) {
                this.GetStreetId = GetStreetId;
            }

            public String getGetAddress() {
                return GetAddress;
            }

            public void setGetAddress(String GetAddress) {
                this.GetAddress = GetAddress;
            }

        }
    }
}
