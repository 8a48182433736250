/*
 * Rebuilds StatusOrderBean objects from a Parcel through its package-private constructor and
 * allocates typed arrays of them for the Parcelable framework.
 */
package cn.obvatra.zhongtong.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusOrderBeanCreator implements Parcelable.Creator<StatusOrderBean> {
    @Override
    public StatusOrderBean createFromParcel(Parcel source) {
        return new StatusOrderBean(source);
    }

    @Override
    public StatusOrderBean[] newArray(int size) {
        return new StatusOrderBean[size];
    }
}
