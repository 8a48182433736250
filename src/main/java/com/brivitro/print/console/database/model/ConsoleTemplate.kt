/*
 * Describes a print template stored by Room and keyed by code, with its content, an optional
 * script and its isvCode.
 */
package com.brivitro.print.console.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The referenced field defaults to 0 when a row is built without it.
 */
@Keep
@Entity(tableName = "print_console_template")
data class ConsoleTemplate(
    // 唯一标识
    @PrimaryKey
    val code: String,
    // 标题
    val title: String,
    // 地址
    val url: String,
    // 版本
    val version: Int,
    // 模版内容
    val content: String,
    // js脚本
    val joinScript: String?,
    // isvCode
    val isvCode: String,
    // 是否引用中
    val referenced: Int = 0
)
