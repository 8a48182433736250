/*
 * Holds one parsed sheet template: name, identifier, page size, unit, version and its printed
 * items.
 */
package com.brivitro.print.template

import androidx.annotation.Keep

@Keep
data class JsonSheetModel(
    val name: String,
    val identifier: String,
    val pageWidth: Int,
    val pageHeight: Int,
    var unit: Int = 1,
    val version: String = "",
    val printDataArr: List<BaseJsonModel>
)
