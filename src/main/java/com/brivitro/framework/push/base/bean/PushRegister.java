/*
 * Gathers the values sent to register a device for push: app name, user, device, brand
 * registration ids, tags and extra parameters. appName and deviceId are filled when the object is
 * constructed. The first construction in a process therefore needs PushManager's context, which
 * PushUtils.getDeviceId reads unless it has already cached an id.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brivitro.framework.push.base.utils.PushUtils;
import com.brivitro.framework.push.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class PushRegister {

    public String appName = PushManager.appName;

    public String userId;

    public String platform = "android";

    public String deviceId = PushUtils.getDeviceId();

    public String pushBrand;

    public String pushRegId;

    public String screenSize;

    public Map<String, String> brandRegId;

    /**
     * Starts empty rather than null, so tags can be added right away.
     */
    public List<String> tags = new ArrayList<>();

    public Map<String, Object> extraParams;

    public String sdkVersion = "1.0";

    public boolean fixOppo = true;

    public PushRegister() {}

    /**
     * Sets only the registration id; every other field keeps its default.
     */
    public PushRegister(String pushRegId) {
        this.pushRegId = pushRegId;
    }

    @NonNull
    @Override
    public String toString() {
        return "PushRegister{" +
                "appName='" + appName + '\'' +
                ", userId='" + userId + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", pushBrand='" + pushBrand + '\'' +
                ", pushRegId='" + pushRegId + '\'' +
                ", screenSize='" + screenSize + '\'' +
                ", brandRegId=" + brandRegId +
                ", tags=" + tags +
                ", extraParams=" + extraParams +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", fixOppo=" + fixOppo +
                '}';
    }
}
