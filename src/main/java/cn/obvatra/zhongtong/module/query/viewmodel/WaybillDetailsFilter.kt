/*
 * Holds a two-string predicate that ignores the first string and is true only for codes E0004 and
 * E0400.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

internal val waybillDetailsFilter =
    fun(_: String, code: String) = code == "E0004" || code == "E0400"
