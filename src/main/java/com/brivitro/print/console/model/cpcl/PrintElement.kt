/*
 * Holds one print element's values: position and size, line geometry, data string, image source,
 * and font, code and alignment settings. Only position, size, line fields, data and srcImg are var
 * and can change after creation. As a data class, its equality and copy cover every constructor
 * field.
 */
package com.brivitro.print.console.model.cpcl

import androidx.annotation.Keep

/**
 * Keep tells minification not to remove or rename this class.
 */
@Keep
data class PrintElement(
    var x: Double,
    var y: Double,
    var width: Double,
    var height: Double,
    //线高度
    var lineHeight: Double,
    //线宽度
    var lineWidth: Double,
    //线x坐标
    var lineX: Double,
    //线y坐标
    var lineY: Double,
    var data: String,
    val alias: String,
    val borderType: String,
    val category: Int,
    val codeTextShow: Boolean,
    val codeType: String,
    val color: String,
    val filter: String?,
    val correctLevel: Int,
    val fontFamily: String,
    val fontSize: Int,
    val fontHeight: Int,
    val fontStyle: String,
    val fontWeight: String,
    val id: String,
    val layerDisplay: Boolean,
    val letterSpacing: Double,
    val nodeType: String,
    val opacity: Double,
    val paramKey: String?,
    val printElementType: String?,
    val rotate: Int,
    var srcImg: String,
    val srcImgBase64: String,

    val justifyContent: String?,
    val alignItems: String?,

    val underline: String,
    val bg:String

) {}
