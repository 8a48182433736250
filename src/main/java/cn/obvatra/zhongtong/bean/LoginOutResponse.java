/*
 * Envelope for the logout reply: a Result flag and Message, plus a DataBean that declares no
 * fields.
 */
package cn.obvatra.zhongtong.bean;

public class LoginOutResponse {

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

    /**
     * Empty holder that carries no values, so only Result and Message report the outcome.
     */
    public static class DataBean {
    }
}
