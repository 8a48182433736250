/*
 * Holds one process-wide LRU cache of BitImage values by string key, filled on a miss by
 * getOrCreateBitmap and weighed in bytes.
 */
@file:JvmName("BaseModelKt")

package com.brivitro.print.core.models

import android.util.Log

import androidx.collection.LruCache

import com.brivitro.print.core.models.utlis.BitImage

// 位图LRU缓存，容量为最大内存的四分之一

val maxMemory = Runtime.getRuntime().maxMemory()
/**
 * Clamped to Int.MAX_VALUE because LruCache takes an Int capacity; for example a 512 MiB heap
 * gives 134217728.
 */
private val maxMemoryInt = if (maxMemory / 4 < Int.MAX_VALUE) (maxMemory / 4).toInt() else Int.MAX_VALUE
private val bitmapCache = object : LruCache<String, BitImage>(maxMemoryInt) {

    // Each entry is weighed by its bytes (byteWidth * height), so the capacity limit counts bytes.
    override fun sizeOf(key: String, value: BitImage): Int {
        return value.byteWidth * value.height
    }
}

/**
 * The lock makes lookup, create and put one step, so concurrent misses on the same key build its
 * image only once.
 */
@Synchronized
fun getOrCreateBitmap(key:String, create: () -> BitImage): BitImage {
    var w = bitmapCache.get(key)
    if (w == null) {
        w = create()
        Log.d("getCacheBitmap", key)
        bitmapCache.put(key, w)
    }
    return w
}
