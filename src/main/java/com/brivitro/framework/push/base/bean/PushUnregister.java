/*
 * Holds a registration id, a fixed platform value and the device id read at construction, in
 * private fields with no accessors.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

import com.brivitro.framework.push.base.utils.PushUtils;

@Keep
public class PushUnregister {
    private String registrationId;
    private String platform = "android";
    private String deviceId = PushUtils.getDeviceId();

    public PushUnregister(String registrationId) {
        this.registrationId = registrationId;
    }
}
