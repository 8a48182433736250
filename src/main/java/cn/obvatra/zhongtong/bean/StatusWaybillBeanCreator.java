/*
 * Rebuilds StatusWaybillBean objects from a Parcel through its package-private constructor and
 * allocates typed arrays of them for the Parcelable framework.
 */
package cn.obvatra.zhongtong.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusWaybillBeanCreator implements Parcelable.Creator<StatusWaybillBean> {
    @Override
    public StatusWaybillBean createFromParcel(Parcel source) {
        return new StatusWaybillBean(source);
    }

    @Override
    public StatusWaybillBean[] newArray(int size) {
        return new StatusWaybillBean[size];
    }
}
