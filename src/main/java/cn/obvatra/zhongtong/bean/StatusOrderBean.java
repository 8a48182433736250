/*
 * Carries the status of one order (status, order code, latest log line, last update time and
 * waybill) and can be written to and rebuilt from an Android Parcel. Instances come only from
 * newInstance or from the package-private Parcel constructor, and each setter returns this so
 * values can be chained. writeToParcel and the Parcel constructor must handle the five strings in
 * the same order; StatusOrderBeanCreator calls that constructor when a Parcel is read back.
 */
package cn.obvatra.zhongtong.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"UnusedDeclaration", "SpellCheckingInspection"})
public class StatusOrderBean implements Parcelable {
    private String status;
    private String orderCode;
    private String newLog;
    private String lastUpdateTime;
    private String waybill;

    private StatusOrderBean() {
    }

    /**
     * A factory method deliberately used to refer a new instance of StatusOrderBean
     *
     * @return A brand new instance of StatusOrderBean
     */
    public static StatusOrderBean newInstance() {
        return new StatusOrderBean();
    }

    public String getStatus() {
        return status;
    }

    public StatusOrderBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public StatusOrderBean setOrderCode(String orderCode) {
        this.orderCode = orderCode;
        return this;
    }

    public String getNewLog() {
        return newLog;
    }

    public StatusOrderBean setNewLog(String newLog) {
        this.newLog = newLog;
        return this;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public StatusOrderBean setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public String getWaybill() {
        return waybill;
    }

    // The argument is stored in waybill, which is written last to the Parcel.
    public StatusOrderBean setWaybill(String undeterminedNum) {
        this.waybill = undeterminedNum;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(orderCode);
        dest.writeString(newLog);
        dest.writeString(lastUpdateTime);
        dest.writeString(waybill);
    }

    // The platform finds this static CREATOR field by name to rebuild instances; it delegates to
    // StatusOrderBeanCreator.
    public static final Creator<StatusOrderBean> CREATOR = new StatusOrderBeanCreator();

    // Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
    // one place but not the other shifts every later value.
    StatusOrderBean(Parcel in) {
        status = in.readString();
        orderCode = in.readString();
        newLog = in.readString();
        lastUpdateTime = in.readString();
        waybill = in.readString();
    }
}
