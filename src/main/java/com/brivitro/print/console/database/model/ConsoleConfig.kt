/*
 * Stores console settings as Room rows, one per isvCode because that field is the primary key;
 * either font path may be null.
 */
package com.brivitro.print.console.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "print_console_config")
data class ConsoleConfig(
    // isv
    @PrimaryKey
    val isvCode: String,
    // 是否开启上传打印小票
    val openUpload: Boolean,
    // 字体文件目录
    val fontAddress: String?,
    // 加粗字体文件目录
    val boldFontAddress: String?
)
