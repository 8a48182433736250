/*
 * Carries a target class and an optional Intent through a Parcel. The class travels by name and is
 * loaded again with Class.forName.
 */
package cn.obvatra.zhongtong.ext

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * The screen to open after a login, with the intent (extras) to open it with.
 */
class PendIntent(val targetClass: Class<*>, val intent: Intent?) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: the class name first, then the
     * nullable intent.
     */
    constructor(parcel: Parcel) : this(
        Class.forName(parcel.readString()!!),
        parcel.readParcelable(Intent::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(targetClass.name)
        parcel.writeParcelable(intent, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PendIntent> {
        override fun createFromParcel(parcel: Parcel) = PendIntent(parcel)

        override fun newArray(size: Int): Array<PendIntent?> = arrayOfNulls(size)
    }
}
