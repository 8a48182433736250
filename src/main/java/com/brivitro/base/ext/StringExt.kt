package com.brivitro.base.ext

import android.webkit.URLUtil

/**
 * 字符串是否不为null且不只包含空白字符
 */
val String?.isNotBlank: Boolean
    get() = !isNullOrBlank()

/**
 * 字符串是否不为null且不为空字符串
 */
val String?.isNotEmpty: Boolean
    get() = !isNullOrEmpty()

/**
 * 字符串内中文字符个数
 */
val String?.countChineseChars: Int
    get() = this?.count { it.isChineseChar } ?: 0

/**
 * True for a non-blank string that URLUtil accepts as a URL.
 */
fun String?.isValidUrl(): Boolean = !isNullOrBlank() && URLUtil.isValidUrl(this)
