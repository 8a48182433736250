/*
 * Login reply envelope: Result and Message at the top, and a DataBean carrying the OpenId, user
 * name and an IsAbnormal flag.
 */
package cn.obvatra.zhongtong.bean;

public class LoginResponse {

    /**
     * Null until set, so callers reading OpenId must check Data first.
     */
    private DataBean Data;
    private boolean Result;
    private String Message;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public static class DataBean {

        private String OpenId;
        private String UserName;
        /**
         * Primitive, so it reads false when never set. Its getter keeps the doubled prefix as
         * isIsAbnormal.
         */
        private boolean IsAbnormal;

        public String getOpenId() {
            return OpenId;
        }

        public void setOpenId(String OpenId) {
            this.OpenId = OpenId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public boolean isIsAbnormal() {
            return IsAbnormal;
        }

        public void setIsAbnormal(boolean IsAbnormal) {
            this.IsAbnormal = IsAbnormal;
        }
    }
}
