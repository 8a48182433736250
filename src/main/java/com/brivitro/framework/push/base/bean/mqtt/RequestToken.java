/*
 * Builds the body of a token request from PushManager's current settings.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brivitro.framework.push.PushManager;

@Keep
public class RequestToken {
    private String appKey;
    private String partnerUserId;
    private boolean usePartnerUserId;
    private String clientId;
    private boolean notGenerateClientId;

    /**
     * Takes appKey and the user id from PushManager at call time and sets notGenerateClientId to
     * true and usePartnerUserId to false. It copies the manager's client id only when that id is
     * non-empty, so otherwise clientId stays null. Later changes to PushManager do not reach a
     * request that already exists. appKey and partnerUserId have no setters, so this is the only
     * place in the class that fills them.
     */
    public static RequestToken create() {
        RequestToken request = new RequestToken();
        request.appKey = PushManager.appKey;
        request.partnerUserId = PushManager.getInstance().getUserId();
        request.notGenerateClientId = true;
        request.usePartnerUserId = false;
        // TextUtils.isEmpty treats null and "" alike, so neither one is copied.
        if (!TextUtils.isEmpty(PushManager.getInstance().getClientId())) {
            request.clientId = PushManager.getInstance().getClientId();
        }
        return request;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public boolean isNotGenerateClientId() {
        return notGenerateClientId;
    }

    public boolean isUsePartnerUserId() {
        return usePartnerUserId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setNotGenerateClientId(boolean notGenerateClientId) {
        this.notGenerateClientId = notGenerateClientId;
    }

    public void setUsePartnerUserId(boolean usePartnerUserId) {
        this.usePartnerUserId = usePartnerUserId;
    }

    @NonNull
    @Override
    public String toString() {

        return "RequestToken{" +
                "appKey='" + appKey + '\'' +
                ", partnerUserId='" + partnerUserId + '\'' +
                ", usePartnerUserId=" + usePartnerUserId +
                ", clientId='" + clientId + '\'' +
                ", notGenerateClientId=" + notGenerateClientId +
                '}';
    }
}
