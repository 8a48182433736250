/*
 * Carries one pushed notification, filled from JSON through Gson and passed between components as
 * a Parcelable. The JSON keys ZPUSH_MSG_ID, title, content and BRAND_TRACE_ID map onto differently
 * named fields; the rest use their field names. writeToParcel and the Parcel constructor handle
 * the same nine fields in the same order, which is what lets CREATOR rebuild an equal copy.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NotificationMessage implements Parcelable {

    @SerializedName("ZPUSH_MSG_ID")
    private String msgId;
    /**
     * Defaults to 0 when missing from the JSON or never set.
     */
    private int legoChannel;
    private int legoType;
    @SerializedName("title")
    private String notificationTitle;
    @SerializedName("content")
    private String notificationContent;
    private String data;
    private String sound;
    private String channelId;
    @SerializedName("BRAND_TRACE_ID")
    private String brandTraceId;

    /**
     * Must read fields in exactly the order writeToParcel writes them: the message id, then two
     * ints, then six strings. Swapping any two reads would shift every later value.
     */
    protected NotificationMessage(Parcel in) {
        msgId = in.readString();
        legoChannel = in.readInt();
        legoType = in.readInt();
        notificationTitle = in.readString();
        notificationContent = in.readString();
        data = in.readString();
        sound = in.readString();
        channelId = in.readString();
        brandTraceId = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single messages and arrays of them from a
     * Parcel.
     */
    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    public String getBrandTraceId() {
        return brandTraceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }

    public int getLegoChannel() {
        return legoChannel;
    }

    public int getLegoType() {
        return legoType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getSound() {
        return sound;
    }

    public void setBrandTraceId(String brandTraceId) {
        this.brandTraceId = brandTraceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLegoChannel(int legoChannel) {
        this.legoChannel = legoChannel;
    }

    public void setLegoType(int legoType) {
        this.legoType = legoType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; a new field must be added
        // at the same spot in both.
        dest.writeString(msgId);
        dest.writeInt(legoChannel);
        dest.writeInt(legoType);
        dest.writeString(notificationTitle);
        dest.writeString(notificationContent);
        dest.writeString(data);
        dest.writeString(sound);
        dest.writeString(channelId);
        dest.writeString(brandTraceId);
    }
}
