/*
 * Kotlin extensions for views: data binding adapters for selection and colour strings, click and
 * long-click helpers for single views and for every view a ConstraintLayout Group references, and
 * throttled clicks built on RxJava. Every throttled variant calls the three-argument
 * throttleClicks, which installs the click listener and returns the Disposable that stops the
 * action. Each helper replaces the view's current listener of that kind, so the last call wins.
 */
package com.brivitro.base.ext

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.databinding.BindingAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Data binding adapter for selected state.
 */
@BindingAdapter(value = ["android:selected"], requireAll = false)
fun View.setSelected(selected: Boolean) {
    isSelected = selected
}

@BindingAdapter("android:textColor")
fun TextView.setTextColorHex(color: String) {
    // parseColor throws IllegalArgumentException for strings it cannot parse, such as "#12".
    setTextColor(Color.parseColor(color))
}

/**
 * Parses the string the same way as the text colour adapter, so a string that cannot be parsed
 * throws here too.
 */
@BindingAdapter("android:background")
fun View.setBackgroundColorHex(color: String) {
    setBackgroundColor(Color.parseColor(color))
}

/**
 * Safely get string from resources.
 */
fun View.getStringOrEmpty(@StringRes resId: Int): String {
    // Falls back to an empty string when context is null.
    return context?.getString(resId) ?: ""
}

fun View.setClickListener(listener: View.OnClickListener) {
    setOnClickListener(listener)
}

/**
 * Wraps the lambda in a listener that ignores the clicked view; onClick and click below call this,
 * so each of them replaces the previous click listener.
 */
fun View.setOnClick(method: () -> Unit) {
    setOnClickListener { method() }
}

fun View.onClick(method: () -> Unit) = setOnClick(method)

fun View.click(method: () -> Unit) = setOnClick(method)

fun Group.setClickListener(listener: View.OnClickListener) {
    for (id in referencedIds) {
        // Every referenced id must resolve under rootView. A missing view gives a null lookup that
        // throws.
        rootView.findViewById<View>(id).setOnClickListener(listener)
    }
}

/**
 * Each referenced view gets its own listener calling the same lambda, so a click on any member of
 * the group runs it once.
 */
fun Group.setOnClickAction(method: () -> Unit) {
    for (id in referencedIds) {
        rootView.findViewById<View>(id).setOnClickListener { method() }
    }
}

fun View.setLongClickListener(listener: View.OnLongClickListener) {
    setOnLongClickListener(listener)
}

fun View.setOnLongClickAction(method: () -> Boolean) {
    // Returning true consumes the long press, so no click follows it.
    setOnLongClickListener { method() }
}

/**
 * Looks up each referenced id under rootView and gives that view the same listener, so a missing
 * view throws just as in the click variant.
 */
fun Group.setLongClickListener(listener: View.OnLongClickListener) {
    for (id in referencedIds) {
        rootView.findViewById<View>(id).setOnLongClickListener(listener)
    }
}

fun Group.setOnLongClickAction(method: () -> Boolean) {
    for (id in referencedIds) {
        rootView.findViewById<View>(id).setOnLongClickListener { method() }
    }
}

fun View.throttleClicks(duration: Long = 1000L, unit: TimeUnit = TimeUnit.MILLISECONDS, action: (View) -> Unit): Disposable {
    // throttleFirst passes the first click and drops the rest for the duration. With 1000 ms,
    // clicks at 0, 300 and 1200 run the action at 0 and 1200. This replaces any existing click
    // listener.
    return Observable.create<View> { emitter ->
        setOnClickListener { 
            // After disposal, clicks are dropped, but the listener stays set.
            if (!emitter.isDisposed) 
                emitter.onNext(it) 
        }
    }.throttleFirst(duration, unit).subscribe {
        action(it)
    }
}

/**
 * Throttle clicks with the given duration in milliseconds.
 */
fun View.throttleClicks(duration: Long, onClick: (View) -> Unit): Disposable {
    // Fixes the unit to milliseconds, so a duration of 500 lets at most one click through per half
    // second.
    return throttleClicks(duration, TimeUnit.MILLISECONDS, onClick)
}

/**
 * Throttle clicks with the default 1000ms duration.
 */
fun View.throttleClicksDefault(onClick: (View) -> Unit): Disposable {
    // The named argument leaves both defaults in place: 1000 and TimeUnit.MILLISECONDS.
    return throttleClicks(action = onClick)
}

/**
 * Same as throttleClicksDefault: one click per second.
 */
fun View.setOnDebounceClickListener(onClick: (View) -> Unit): Disposable = throttleClicksDefault(onClick)
