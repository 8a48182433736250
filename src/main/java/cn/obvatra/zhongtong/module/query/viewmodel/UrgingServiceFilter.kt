/*
 * Holds a two-string predicate that ignores both inputs and always returns false.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

internal val urgingServiceFilter = { _: String, _: String -> false }
