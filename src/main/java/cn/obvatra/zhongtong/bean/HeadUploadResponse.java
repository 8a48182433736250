/*
 * Read-only upload reply with no setters, so Result stays false and Message null unless something
 * fills the fields by reflection.
 */
package cn.obvatra.zhongtong.bean;

public class HeadUploadResponse {

    private boolean Result;
    private String Message;

    public boolean isResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
