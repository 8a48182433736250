/*
 * Holds the reply to a token request: connection address, client and user ids, token, expiry, a
 * status flag and an error message. The class has only getters and no constructor arguments. Its
 * private fields therefore keep their defaults (0, null, false) unless set by reflection, as Gson
 * does.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class MqttTokenResp {

    private int expireTime;

    private String clientId;

    private int port;

    private String ip;

    private String userId;

    private String token;

    private boolean status;

    private String errorMsg;


    public String getClientId() {
        return clientId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns false when the field was never filled.
     */
    public boolean isStatus() {
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels itself TokenResp and prints every field, the token included.
        return "TokenResp{" +
                "expireTime=" + expireTime +
                ", clientId='" + clientId + '\'' +
                ", port=" + port +
                ", ip='" + ip + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
