/*
 * Request body for an upgrade check. The constructor fills in the platform, the app version name
 * and the bundle id from UpgradeManager. userCode and the gray tag map stay null until the caller
 * sets them. setTag takes a raw Map, so the result of GrayScale.toMap can be passed to it
 * directly.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.upgrade.UpgradeManager;

import java.util.Map;

@Keep
public class UpgradeRequest {

    /**
     * 版本号
     */
    private String version;
    /**
     * bundleId
     */
    private String bundleId;
    /**
     * 平台
     */
    private String plateForm;
    /**
     * 用户code
     */
    private String userCode;
    /**
     * 灰度标签
     */
    private Map tag;

    public String getBundleId() {
        return bundleId;
    }

    public String getPlateForm() {
        return plateForm;
    }

    public Map getTag() {
        return tag;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setPlateForm(String plateForm) {
        this.plateForm = plateForm;
    }

    public void setTag(Map tag) {
        this.tag = tag;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The bundle id comes from UpgradeManager.getInstance().getVersionName(), so the manager
     * instance must be obtainable whenever a request is constructed.
     */
    public UpgradeRequest() {
        plateForm = "Android";
        version = AppUtils.getVersionName();
        bundleId = UpgradeManager.getInstance().getVersionName();
    }
}
