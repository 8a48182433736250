/*
 * Write-only holder for an order placed without login: setters fill the order Data string, the
 * Mobile and the CheckCode, and nothing in the class reads them back.
 */
package cn.obvatra.zhongtong.bean;

/**
 * An order of a caller who is not logged in: identified by mobile and SMS check code.
 */
public class OrderCreateNoLoginRequest {

    private String Data;
    private String Mobile;
    private String CheckCode;

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setCheckCode(String CheckCode) {
        this.CheckCode = CheckCode;
    }
}
