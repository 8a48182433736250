/*
 * Regex helpers that share one matching loop, which passes the full text, each match and its start
 * offset to a callback that can stop the loop. Null input or an exception during matching yields
 * no matches, so callers return null, an empty list or an empty map.
 */
package com.brivitro.base.ext

import androidx.collection.ArrayMap
import java.util.regex.Pattern

/**
 * 正则分词 - 找到第一组
 */
fun findFirstGroup(string: String?, pattern: Pattern): String? {
    var firstGroup: String? = null
    // Returning true stops after the first match, so only that match is kept.
    forEachMatch(string, pattern) { _, str, _ ->
        firstGroup = str
        true
    }
    return firstGroup
}

/**
 * Any exception is swallowed, and results collected before it remain.
 */
private fun forEachMatch(
    string: String?,
    pattern: Pattern,
    checkBreak: (String, String, Int) -> Boolean
) {
    try {
        if (string != null) {
            val matcher = pattern.matcher(string)
            outer@ while (matcher.find()) {
                val group = matcher.group()
                // 分次查找
                if (checkBreak(string, group, matcher.start())) break@outer
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * 正则分词
 */
fun splitToList(string: String?, pattern: Pattern): List<String> {
    val splits = mutableListOf<String>()
    forEachMatch(string, pattern) { _, str, _ ->
        splits.add(str)
        return@forEachMatch false
    }
    // A new list holding a copy of the matches is returned.
    return mutableListOf<String>().apply { addAll(splits) }
}

/**
 * 正则分词
 */
fun splitToMap(
    string: String?,
    pattern: Pattern,
): ArrayMap<String, MutableList<Int>> {
    val splits = ArrayMap<String, MutableList<Int>>()
    // Each match text maps to its start offsets. For example, "ab ab" with pattern ab gives
    // indexOf("ab", 3) = 3 and the map {ab=[0, 3]}.
    forEachMatch(string, pattern) { text, key, start ->
        val positions = splits[key] ?: mutableListOf()
        // 从匹配位置开始查找key的下标
        positions.add(text.indexOf(key, start))
        splits[key] = positions
        return@forEachMatch false
    }
    return splits
}
