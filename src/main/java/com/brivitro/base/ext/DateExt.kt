/*
 * Counts down seconds with RxJava and formats or parses dates through per-thread SimpleDateFormat
 * instances, because one SimpleDateFormat must not be shared across threads. The countdowns emit
 * from the receiver value down to 0, once a second.
 */
package com.brivitro.base.ext

import com.trello.rxlifecycle3.LifecycleProvider
import app.network.observer.BaseResultObserver
import io.reactivex.Observable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/*
* 时间倒计时
* 单位秒
* interval: 固定1
* timesUnit: 固定秒
* */

private val dateTimeFormat: ThreadLocal<DateFormat> =
    object : ThreadLocal<DateFormat>() {
        override fun initialValue(): DateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

private val dateFormat: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
    override fun initialValue(): DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
}

private val timeFormat: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
    override fun initialValue(): DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
}

/*
* 按秒倒计时，从自身值递减到0，绑定生命周期
* */
fun Long.countdownWithLifecycle(
    lifecycleProvider: LifecycleProvider<*>,
    observer: BaseResultObserver<Long>
) {
    // A zero or negative start subscribes nothing, so the observer gets no callbacks at all.
    if (this <= 0) {
        return
    }
    // interval emits 0, 1, 2, ... each second, starting after one second; map turns that into this
    // minus it, and take(this + 1) stops after 0: for 3 the observer sees 3, 2, 1, 0.
    Observable.interval(1, TimeUnit.SECONDS)
        .map { this - it }
        .take(this + 1)
        .subscribeWithLifecycleOrMain(lifecycleProvider, observer)
}

/*
* 按秒倒计时，从自身值递减到0
* */
fun Long.countdown(observer: BaseResultObserver<Long>) {
    if (this <= 0) {
        return
    }
    Observable.interval(1, TimeUnit.SECONDS)
        .map { this - it }
        .take(this + 1)
        .subscribeObserverIoToMain(observer)
}

fun Long.isSameDay(): Boolean {
    // Compares year, month and day of month against now in the device's default time zone.
    val nowCalendar = Calendar.getInstance()
    val timeCalendar = Calendar.getInstance()
    nowCalendar.timeInMillis = System.currentTimeMillis()
    timeCalendar.timeInMillis = this
    val sameYear =
        nowCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)
    val sameMonth =
        nowCalendar.get(Calendar.MONTH) == timeCalendar.get(Calendar.MONTH)
    val sameDay =
        nowCalendar.get(Calendar.DAY_OF_MONTH) == timeCalendar.get(Calendar.DAY_OF_MONTH)
    return sameYear && sameMonth && sameDay
}

fun String.parseDateTime(): Date = try {
    // Expects yyyy-MM-dd HH:mm:ss; unparseable input yields the current time instead of throwing.
    dateTimeFormat.get()!!.parse(this)
} catch (ignored: Exception) {
    Date()
}

fun Date.formatDate(): String = dateFormat.get()!!.format(this)

fun Date.formatTime(): String = timeFormat.get()!!.format(this)
