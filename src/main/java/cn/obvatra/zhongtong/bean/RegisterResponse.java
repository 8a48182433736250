/*
 * Holds a registration reply: a success flag, a message and a nested DataBean with OpenId and
 * UserName, following the key layout in the field comment. Values arrive only through setters;
 * nothing here parses JSON.
 */
package cn.obvatra.zhongtong.bean;

public class RegisterResponse {
    /**
     * Result : false
     * Data : {"OpenId":"","UserName":""}
     * Message :
     */

    private boolean Result;
    /**
     * Stays null until setData runs, so a caller must check it before reading OpenId.
     */
    private DataBean Data;
    private String Message;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Static nested, so it can be created without a RegisterResponse instance.
     */
    public static class DataBean {
        /**
         * OpenId :
         * UserName :
         */

        private String OpenId;
        private String UserName;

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
    }
}
