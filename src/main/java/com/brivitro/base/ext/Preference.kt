/*
 * Acts as a property delegate that stores one value in a named SharedPreferences file, choosing
 * how to store it from the value's runtime type. Strings, ints, longs, floats and booleans use the
 * matching typed accessors, and any other Serializable value is Java-serialized and saved as
 * Base64 text. Reads choose their path from the default value's type, not from the stored data,
 * and a null default is what selects object decoding. Each write is followed by onChange with the
 * new value.
 */
package com.brivitro.base.ext

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(
    private val context: Context,
    private val attrName: String,
    private val defaultValue: T,
    private val fileName: String = "fileName",
    private val onChange: ((T) -> Unit)? = null,
) : ReadWriteProperty<Any?, T> {
    /**
     * Lazy, so the file is opened on first read or write rather than when the delegate is created.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreferences(getKey(property))

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreferences(getKey(property), value)
        onChange?.invoke(value)
    }

    private fun getKey(property: KProperty<*>): String =
        if (attrName.isEmpty()) property.name else attrName

    /**
     * A null value matches no branch and throws IllegalArgumentException. The edit is applied
     * asynchronously.
     */
    private fun putPreferences(name: String, value: T) = preferences.edit().apply {
        when (value) {
            is String   -> putString(name, value)
            is Int      -> putInt(name, value)
            is Long     -> putLong(name, value)
            is Float    -> putFloat(name, value)
            is Boolean  -> putBoolean(name, value)
            is Serializable -> {
                val bos = ByteArrayOutputStream()
                val oos = ObjectOutputStream(bos)
                try {
                    oos.writeObject(value)
                    oos.flush()
                    // The DEFAULT flag wraps lines, and findPreferences decodes with the same
                    // flag.
                    val bytes = Base64.encode(bos.toByteArray(), Base64.DEFAULT)
                    val str = String(bytes, Charsets.UTF_8)
                    putString(name, str)
                } catch (e: IOException) {
                    // Rethrowing skips the trailing apply, so a failed serialization writes
                    // nothing.
                    throw e
                } finally {
                    try {
                        bos.close()
                        oos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            else        -> throw IllegalArgumentException("Unsupported type.")
        }
    }
        .apply()

    @Suppress("UNCHECKED_CAST")
    private fun findPreferences(name: String): T {
        // The branch follows defaultValue. A non-null default of any type outside the five listed
        // throws, even if it is Serializable, so objects need a null default.
        val res: Any? = when (defaultValue) {
            null -> {
                (preferences.all[name] as? String)?.let {
                    // Malformed Base64 or a bad stream header also gives null rather than an
                    // exception.
                    val bytes = try { Base64.decode(it, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return@let null }
                    val bis = ByteArrayInputStream(bytes)
                    val ois = try { ObjectInputStream(bis) } catch (e: IOException) { return@let null }
                    try {
                        ois.readObject()
                    } catch (e: IOException) {
                        null
                    } catch (e: ClassNotFoundException) {
                        null
                    } finally {
                        try {
                            bis.close()
                            ois.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            }
            is String -> preferences.getString(name, defaultValue)
            is Int -> preferences.getInt(name, defaultValue)
            is Long -> preferences.getLong(name, defaultValue)
            is Float -> preferences.getFloat(name, defaultValue)
            is Boolean -> preferences.getBoolean(name, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type.")
        }
        // T is erased, so this cast is unchecked, and a stored object of the wrong class fails
        // only where the caller uses it.
        return res as T
    }
}
