package com.brivitro.print.console.model

/**
 * 异常信息类
 */
data class ExceptionInfo(
    val isvCode: String,
    val exception: Exception,
    val isInterface: Boolean,
    val other: Any?
)
