/*
 * Reply to the password recovery request: Result and Message carry the outcome, and the nested
 * DataBean has no fields, so getData() tells only whether data was set.
 */
package cn.obvatra.zhongtong.bean;

public class FindPasswordResponse {

    private DataBean Data;
    private boolean Result;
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

    public static class DataBean {
    }
}
