/*
 * Reads a message id and a channel code, and maps that code to a brand name on request.
 */
package com.brivitro.framework.push.base.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReceiptNotification {
    @SerializedName("ZPUSH_MSG_ID")
    private String msgId;
    private String legoChannel;

    /**
     * Only the codes "2" and "5" map to a name; null, empty or any other code returns an empty
     * string, never null.
     */
    public String getLegoChannel() {
        String channel = "";
        if (!TextUtils.isEmpty(legoChannel)) {
            switch (legoChannel) {
                case "2":
                    channel = "huawei";
                    break;
                case "5":
                    channel = "vivo";
                    break;
                default:
                    break;
            }
        }
        return channel;
    }

    public String getMsgId() {
        return msgId;
    }
}
