/*
 * Puts any number of name-value pairs into an Intent as extras, picking the typed putExtra
 * overload from each value's runtime type. It returns the same Intent for chaining. An unsupported
 * type throws AnkoException, and pairs added before it stay in the Intent.
 */
package com.brivitro.base.ext

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import org.jetbrains.anko.AnkoException

fun Intent.putAllExtras(vararg params: Pair<String, Any?>): Intent {
    for ((name, value) in params) {
        // Branches match top-down, so a String value takes the CharSequence branch first.
        when (value) {
            // A null value is stored as a null Serializable, so the key is still present.
            null -> putExtra(name, null as Serializable?)
            is Int -> putExtra(name, value)
            is Long -> putExtra(name, value)
            is CharSequence -> putExtra(name, value)
            is String -> putExtra(name, value)
            is Float -> putExtra(name, value)
            is Double -> putExtra(name, value)
            is Char -> putExtra(name, value)
            is Short -> putExtra(name, value)
            is Boolean -> putExtra(name, value)
            is Serializable -> putExtra(name, value)
            is Bundle -> putExtra(name, value)
            is Parcelable -> putExtra(name, value)
            is Array<*> -> when {
                value.isArrayOf<CharSequence>() -> putExtra(name, value as Serializable)
                value.isArrayOf<String>() -> putExtra(name, value as Serializable)
                value.isArrayOf<Parcelable>() -> putExtra(name, value as Serializable)
                else -> throw AnkoException("Intent extra $name has wrong type ${value.javaClass.name}")
            }
            is IntArray -> putExtra(name, value)
            is LongArray -> putExtra(name, value)
            is FloatArray -> putExtra(name, value)
            is DoubleArray -> putExtra(name, value)
            is CharArray -> putExtra(name, value)
            is ShortArray -> putExtra(name, value)
            is BooleanArray -> putExtra(name, value)
            else -> throw AnkoException("Intent extra $name has wrong type ${value.javaClass.name}")
        }
    }
    return this
}
