/*
 * Holds one hot-fix patch entry from an upgrade response: a description, a download link, the
 * patch hash and an RSA signature value. The constructor sets the first three. The signature is
 * set only through setRsaHash, and toString prints all four for logging.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

@Keep
public class HotFix {
    /**
     * 更新内容描述
     */
    private String descript;
    /**
     * 下载长链接
     */
    private String downloadUrl;
    /**
     * 热修补包的hash值
     */
    private String hotfixHash;
    /**
     * 热修补包数据的rsa签名值
     */
    private String rsaHash;

    /**
     * The description is stored in the field descript, which the getter and setter expose as
     * description. rsaHash stays null until setRsaHash is called.
     */
    public HotFix(String description, String downloadUrl, String hotfixHash) {
        this.descript = description;
        this.downloadUrl = downloadUrl;
        this.hotfixHash = hotfixHash;
    }

    public String getDescription() {
        return descript;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getHotfixHash() {
        return hotfixHash;
    }

    public String getRsaHash() {
        return rsaHash;
    }

    public void setDescription(String description) {
        this.descript = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHotfixHash(String hotfixHash) {
        this.hotfixHash = hotfixHash;
    }

    public void setRsaHash(String rsaHash) {
        this.rsaHash = rsaHash;
    }

    @Override
    public String toString() {
        return "HotFix{" +
                "description='" + descript + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", hotfixHash='" + hotfixHash + '\'' +
                ", rsaHash='" + rsaHash + '\'' +
                '}';
    }
}
