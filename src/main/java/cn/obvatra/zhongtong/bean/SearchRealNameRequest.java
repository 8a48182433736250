/*
 * Write-only request holding one OpenId, set through its only setter.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Asks for the real-name record of an account.
 */
public class SearchRealNameRequest {

    private String OpenId;

    public void setOpenId(String openId) {
        this.OpenId = openId;
    }
}
