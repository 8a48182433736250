package com.brivitro.base.ext

/**
 * 是否是中文字符
 */
val Char.isChineseChar: Boolean
    get() = "[\u4E00-\u9FA5]".toRegex().matches(this.toString())
