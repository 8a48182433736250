/*
 * Serializable holder for one app entry in version-query responses, with a nested Version holding
 * its release details. Fields have getters only, so they are filled by JSON mapping, and @Keep
 * preserves their names against shrinking. content is left as a raw map, and Version.ext is JSON
 * text that PackageApiClient parses for download URLs.
 */
package com.brivitro.framework.zmas.zpackage.net.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class ApplicationBean implements Serializable {

    private String appKey;
    /**
     * Untyped map; PackageApiClient reads its preLoad entry to decide on preloading.
     */
    private Map content;
    private String desc;
    private String icon;
    /**
     * Compared with "4" and "8" to pick which URL key in the version's ext to preload.
     */
    private String type;
    /**
     * May be null. A null version leaves content and ext out of the cached summary and skips
     * preloading.
     */
    private Version version;

    public String getAppKey() {
        return appKey;
    }

    public Map getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * Prints the nested version through its own toString, or null when absent.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApplicationBean{");
        sb.append("appKey='").append(appKey).append('\'');
        sb.append(", content=").append(content);
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", version='").append(version == null ? null : version.toString()).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Annotated on its own so its field names also survive shrinking.
     */
    @Keep
    public static class Version {
        private String appKey;
        private int appId;
        private int appType;
        private String code;
        private int status;
        private String downloadCount;
        private String lowestVersion;
        /**
         * Copied into the cached summary map under "content".
         */
        private String content;
        private boolean delete;
        private String desc;
        /**
         * JSON object text, parsed into a map when preloading. It holds download URLs under
         * androidUrl or h5fileUrl.
         */
        private String ext;

        public int getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getAppType() {
            return appType;
        }

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public String getExt() {
            return ext;
        }

        public String getLowestVersion() {
            return lowestVersion;
        }

        public int getStatus() {
            return status;
        }

        public boolean isDelete() {
            return delete;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Version{");
            sb.append("appKey='").append(appKey).append('\'');
            sb.append(", appId=").append(appId);
            sb.append(", appType=").append(appType);
            sb.append(", code='").append(code).append('\'');
            sb.append(", status=").append(status);
            sb.append(", downloadCount='").append(downloadCount).append('\'');
            sb.append(", lowestVersion='").append(lowestVersion).append('\'');
            sb.append(", content='").append(content).append('\'');
            sb.append(", delete=").append(delete);
            sb.append(", desc='").append(desc).append('\'');
            sb.append(", desc='").append(ext).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
