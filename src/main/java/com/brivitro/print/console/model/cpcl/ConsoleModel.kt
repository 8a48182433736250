/*
 * Holds a print template: page size, print elements, an optional watermark and the template's
 * identity fields.
 */
package com.brivitro.print.console.model.cpcl

import androidx.annotation.Keep

/**
 * Page size alone can change after construction; every other property is fixed.
 */
@Keep
data class ConsoleModel(
    var pageWidth: Int,
    var pageHeight: Int,
    val extendable: Boolean,
    val parentTemplateUrl: String,
    val printElementList: List<PrintElement>,
    val protocolVersion: String,
    val templateCheckCode: String,
    val templateCode: String,
    val templateName: String,
    val templateUrl: String,
    val templateVersion: Int,
    val thumbnail: String,
    val watermark: Watermark?
)
