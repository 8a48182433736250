package com.brivitro.print.console.model.cpcl

import androidx.annotation.Keep

/**
 * Watermark 水印信息
 * @property color 水印颜色
 * @property rotate 水印旋转角度
 * @property column 水印列数
 * @property interval 水印间隔
 * @property rowTotal 水印行总数
 * @property text 水印文本
 * @property fontSize 字体大小
 * @property opacity 透明度
 * @property rows 水印行数
 * @property active 是否激活
 * @property x 水印位置 x
 * @property y 水印位置 y
 */
@Keep
data class Watermark(
    val active: Boolean,
    val color: String,
    val column: Int,
    val fontSize: Int,
    val interval: Int,
    val opacity: Double,
    val rotate: Int,
    val rowTotal: Int,
    val rows: Int,
    val text: String,
    var x: Double,
    var y: Double,
)
