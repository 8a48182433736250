/*
 * Builds a request body whose constructor fills in the platform tag "Android", a device identity,
 * the app version name and the bundle id from UpgradeManager, so a new instance is ready to send.
 * Only the version can be changed afterwards.
 */
package com.brivitro.framework.upgrade.entity;

import androidx.annotation.Keep;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.DeviceIdentity;
import com.brivitro.framework.upgrade.UpgradeManager;

@Keep
public class CollectUpgradeRequest {

    private String plateForm;
    private String deviceId;
    private String version;

    /**
     * bundleId
     */
    private String bundleId;


    public CollectUpgradeRequest() {
        plateForm = "Android";
        deviceId = DeviceIdentity.getIdentity();
        version = AppUtils.getVersionName();
        bundleId = UpgradeManager.getInstance().getVersionName();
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

}
