/*
 * Holds the latest scan state of one waybill (scan type, waybill, newest log line and last update
 * time) and can cross Android component boundaries as a Parcelable. Objects come from newInstance,
 * with chainable setters, or from the Parcel constructor that StatusWaybillBeanCreator calls.
 */
package cn.obvatra.zhongtong.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"UnusedDeclaration", "SpellCheckingInspection"})
public class StatusWaybillBean implements Parcelable {
    private String scanType;
    private String waybill;
    private String newLog;
    private String lastUpdateTime;

    private StatusWaybillBean() {
    }

    public static StatusWaybillBean newInstance() {
        return new StatusWaybillBean();
    }

    public String getScanType() {
        return scanType;
    }

    public StatusWaybillBean setScanType(String scanType) {
        this.scanType = scanType;
        return this;
    }

    public String getWaybill() {
        return waybill;
    }

    public StatusWaybillBean setWaybill(String waybill) {
        this.waybill = waybill;
        return this;
    }

    public String getNewLog() {
        return newLog;
    }

    public StatusWaybillBean setNewLog(String newLog) {
        this.newLog = newLog;
        return this;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public StatusWaybillBean setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scanType);
        dest.writeString(waybill);
        dest.writeString(newLog);
        dest.writeString(lastUpdateTime);
    }

    // Looked up by name when the platform unparcels this type.
    public static final Creator<StatusWaybillBean> CREATOR = new StatusWaybillBeanCreator();

    // Reads the four strings in the same order writeToParcel writes them; the two lists must
    // always be changed together.
    StatusWaybillBean(Parcel in) {
        scanType = in.readString();
        waybill = in.readString();
        newLog = in.readString();
        lastUpdateTime = in.readString();
    }
}
