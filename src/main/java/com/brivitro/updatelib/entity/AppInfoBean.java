/*
 * VersionBean has getters but no setters, so its fields can only be filled reflectively; any field
 * absent from the source stays null, or false for mustUpdate.
 */
package com.brivitro.updatelib.entity;

/**
 * 服务端返回的 app 信息
 */
public class AppInfoBean {

    public static class VersionBean {
        //最新版本名
        private String latest;
        //apk下载路径
        private String url;
        //版本更新说明
        private String descript;
        //强制更新
        private boolean mustUpdate;
        //安装包hash
        private String hash;

        public String getLatest() {
            return latest;
        }

        public String getUrl() {
            return url;
        }

        public String getDescript() {
            return descript;
        }

        public boolean isMustUpdate() {
            return mustUpdate;
        }

        public String getHash() {
            return hash;
        }
    }
}
