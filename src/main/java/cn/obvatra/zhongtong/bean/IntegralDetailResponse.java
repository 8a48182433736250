/*
 * Holds one page of integral history in three layers: an outer Result flag and Message, a DataBean
 * with paging counters, and a list of ItemsBean entries. Every method is a plain accessor, so
 * nothing is computed, checked or defaulted here, and values read back are exactly those set.
 * Callers must check Result, and test for a null Data or Items, before they use the page.
 */
package cn.obvatra.zhongtong.bean;

import java.util.List;

public class IntegralDetailResponse {

    /**
     * Null until setData is called, and getData returns it unchanged, so callers must guard
     * against null.
     */
    private DataBean Data;
    /**
     * Primitive, so it reads false when never set rather than null.
     */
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
     * Paging block. The counters are stored as given and never cross-checked, so PageIndex 3 with
     * TotalPageCount 2 is kept as is.
     */
    public static class DataBean {

        private int PageIndex;
        private int PageSize;
        private int TotalCount;
        private int TotalPageCount;
        /**
         * Stored flags, not derived from PageIndex and TotalPageCount, so they can disagree with
         * those counters.
         */
        private boolean HasPreviousPage;
        private boolean HasNextPage;
        /**
         * getItems returns this same list reference, so edits to the returned list change the
         * bean.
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
         * One history entry. It carries its own PageIndex and PageSize, separate from the
         * enclosing DataBean's counters.
         */
        public static class ItemsBean {

            /**
             * Score is held as text, so callers must parse it themselves; nothing here checks it.
             */
            private String Score;
            /**
             * Integral, OpenId, SourceType, SourceConsumption and ThirdPartySign are typed Object,
             * so their getters return whatever was stored with no conversion. Callers must test
             * the runtime type before casting.
             */
            private Object Integral;
            private Object OpenId;
            private String ActionType;
            /**
             * CreateOn is raw text with no date parsing, so any comparison or sorting by time
             * falls to the caller.
             */
            private String CreateOn;
            private Object SourceType;
            private Object SourceConsumption;
            private Object ThirdPartySign;
            private String Type;
            private int PageIndex;
            private int PageSize;

            public String getScore() {
                return Score;
            }

            public void setScore(String Score) {
                this.Score = Score;
            }

            public Object getOpenId() {
                return OpenId;
            }

            public void setOpenId(Object OpenId) {
                this.OpenId = OpenId;
            }

            public String getActionType() {
                return ActionType;
            }

            public void setActionType(String ActionType) {
                this.ActionType = ActionType;
            }

            public String getCreateOn() {
                return CreateOn;
            }

            public void setCreateOn(String CreateOn) {
                this.CreateOn = CreateOn;
            }

            public Object getSourceType() {
                return SourceType;
            }

            public void setSourceType(Object SourceType) {
                this.SourceType = SourceType;
            }

            public Object getIntegral() {
                return Integral;
            }

            public void setIntegral(Object Integral) {
                this.Integral = Integral;
            }

            public Object getSourceConsumption() {
                return SourceConsumption;
            }

            public void setSourceConsumption(Object SourceConsumption) {
                this.SourceConsumption = SourceConsumption;
            }

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public Object getThirdPartySign() {
                return ThirdPartySign;
            }

            public void setThirdPartySign(Object ThirdPartySign) {
                this.ThirdPartySign = ThirdPartySign;
            }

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
        }
    }
}
