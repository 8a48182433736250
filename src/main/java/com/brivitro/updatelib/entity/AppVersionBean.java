/*
 * Holds the version details shown to the user and used to prepare a download. parse builds it from
 * a remote version record, and toString prints one labelled field per line.
 */
package com.brivitro.updatelib.entity;

/**
 * 用于展示、下载准备的apk信息类
 */
public class AppVersionBean {
    //apk下载路径
    private String downLoadUrl;
    //版本更新说明
    private String releaseNote;
    //app的版本名字
    private String versionName;
    //强制更新
    private boolean mustUpdate;
    //安装包hash
    private String hash;


    /**
     * Fields stay null and mustUpdate stays false until setters or parse fill them.
     */
    public AppVersionBean() {
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }


    public String getHash() {
        return hash;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Every field ends with a newline, the last one included, and unset fields print as null.
        return "versionName：" + versionName + "\n" +
                "downLoadUrl：" + downLoadUrl + "\n" +
                "releaseNote：" + releaseNote + "\n" +
                "mustUpdate：" + mustUpdate + "\n" +
                "hash：" + hash + "\n";
    }

    /**
     * Copies latest into versionName and descript into releaseNote, while the other fields map by
     * name. A null input gives null rather than an empty bean, so callers must check before use.
     */
    public static AppVersionBean parse(AppInfoBean.VersionBean remoteVersion) {
        if (remoteVersion == null) {
            return null;
        }
        AppVersionBean versionBean = new AppVersionBean();
        versionBean.setVersionName(remoteVersion.getLatest());
        versionBean.setDownLoadUrl(remoteVersion.getUrl());
        versionBean.setReleaseNote(remoteVersion.getDescript());
        versionBean.setMustUpdate(remoteVersion.isMustUpdate());
        versionBean.setHash(remoteVersion.getHash());
        return versionBean;
    }
}
