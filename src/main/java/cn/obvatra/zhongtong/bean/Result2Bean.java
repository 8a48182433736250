/*
 * Plain holder for a Result flag and a Message, both set through public setters, with no parse
 * flag unlike ResultBean.
 */
package cn.obvatra.zhongtong.bean;

public class Result2Bean {
    /**
     * Result : true
     * Message :
     */

    private boolean Result;
    private String Message;

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
