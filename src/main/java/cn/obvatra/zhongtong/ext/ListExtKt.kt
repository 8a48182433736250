package cn.obvatra.zhongtong.ext

import kotlin.collections.takeLast as takeLastOf

/**
 * Drops the last n items rather than taking them: for a list of 5 and n = 2 this returns the first
 * 3; n >= size gives an empty list.
 */
fun <T> List<T>.takeLast(n: Int): List<T> {
    return if (n >= size) {
        emptyList()
    } else {
        takeLastOf(size - n)
    }
}
