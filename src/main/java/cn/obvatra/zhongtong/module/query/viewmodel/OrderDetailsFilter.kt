/*
 * Holds a two-string predicate that ignores the first string and accepts any code except S208 and
 * E0511.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

internal val orderDetailsFilter =
    fun(_: String, code: String) = code != "S208" && code != "E0511"
