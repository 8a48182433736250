/*
 * Adds a list helper that skips leading items, built on the standard takeLast imported under an
 * alias.
 */
package cn.obvatra.zhongtong.ext

import kotlin.collections.takeLast as takeLastOf

/**
 * Drops the first n items (it keeps the last size - n): for a list of 5 and n = 2 this returns the
 * last 3; n >= size gives an empty list.
 */
fun <T> List<T>.withoutFirst(n: Int): List<T> {
    return if (n >= size) {
        emptyList()
    } else {
        takeLastOf(size - n)
    }
}
