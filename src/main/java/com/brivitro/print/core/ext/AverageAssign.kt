/*
 * Splits a list into a given number of contiguous groups whose sizes differ by at most one, with
 * the larger groups first. The map version splits its keys this way and builds one map per group.
 */
package com.brivitro.print.core.ext

/** 将集合进行平均分组 */
/**
 * list分组
 * @param size Int
 * @return List<List<T>>
 */
fun <T> List<T>.averageAssignList(size: Int): List<List<T>> {
    if (this.isEmpty() || size <= 0) {
        // An empty receiver or a non-positive size gives a single group holding the whole
        // receiver.
        return listOf(this)
    }

    val result = mutableListOf<List<T>>()
    // For 7 items in 3 groups, average is 2 and remaining is 1. The ranges are 0..3, 3..5 and
    // 5..7.
    var remaining = this.size % size
    val average = this.size / size
    var offset = 0

    for (i in 0 until size) {
        val chunk = if (remaining > 0) {
            val startIndex = i * average + offset
            val endIndex = (i + 1) * average + offset + 1
            remaining--
            offset++
            this.subList(startIndex, endIndex)
        } else {
            val startIndex = i * average + offset
            val endIndex = (i + 1) * average + offset
            this.subList(startIndex, endIndex)
        }
        result.add(chunk)
    }

    return result
}

fun <K, V> Map<K, V>.averageAssignMap(size: Int): List<Map<K, V>> {
    if (this.isEmpty() || size <= 0) {
        return listOf(this)
    }
    // 将键转换为列表
    val keys = ArrayList<K>()
    keys.addAll(this.keys)

    //获取键的分组的List<List<Key>>
    val keyGroups = keys.averageAssignList(size)
    val result = mutableListOf<Map<K, V>>()

    for (keyGroup in keyGroups) {
        val map = mutableMapOf<K, V>()
        for (key in keyGroup) {
            map.put(key, this.getValue(key))
        }
        result.add(map)
    }

    return result
}
