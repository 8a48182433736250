/*
 * Describes an available upgrade as returned by the server: app key, APK download link, version
 * and its description, two update-strength flags and an optional list of hot-fix patches.
 * UpgradeUtils reads it to title its dialogs and to decide whether a cancel button is offered.
 * When the user declines, it passes the hot-fix list on.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UpgradeBean {
    private String appKey;
    /**
     * 版本下载链接
     */
    private String downloadUrl;
    /**
     * 强制更新
     */
    private boolean mustUpdate;
    /**
     * 弱更新
     */
    private boolean weakUpdate;
    /**
     * 热修补数据列表
     */
    private List<HotFix> hotfixDtoList;
    /**
     * 版本号
     */
    private String version;
    /**
     * 版本描述
     */
    private String versionDesc;

    public String getAppKey() {
        return appKey;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * The getter is named getHotFixList, while the field and setter use hotfixDtoList. The list is
     * null until it is set.
     */
    public List<HotFix> getHotFixList() {
        return hotfixDtoList;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    /**
     * When true, both dialogs in UpgradeUtils leave out the cancel button.
     */
    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public boolean isWeakUpdate() {
        return weakUpdate;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHotfixDtoList(List<HotFix> hotfixDtoList) {
        this.hotfixDtoList = hotfixDtoList;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setWeakUpdate(boolean weakUpdate) {
        this.weakUpdate = weakUpdate;
    }
}
