/*
 * Holds an update reply as Result, Message and an untyped Data value, all set through setters with
 * no parsing here.
 */
package cn.obvatra.zhongtong.bean;

public class RouteUpdateResponse extends BaseResponse {
    /**
     * Result : false
     * Data : *
     * Message : *
     */

    private boolean Result;
    /**
     * Typed as Object, so a caller must check its runtime type before casting.
     */
    private Object Data;
    private String Message;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
