/*
 * Contract that BasePrinter both implements and forwards to its sub-printers: printPage opens a
 * page, printData supplies its models and beginSheet ends the current page.
 */
package com.brivitro.print.core.printer

import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.SheetExtrasModel
import java.io.IOException

interface Printer {

    /**
     *  打印页
     */
    fun printPage(pageWidth: Int, pageHeight: Int, sheetExtrasModel: SheetExtrasModel, other: Any?)

    /**
     *  结束当前页
     */
    @Throws(InterruptedException::class)
    fun beginSheet(sheetExtrasModel: SheetExtrasModel, other: Any?)

    /**
     *  打印主体数据
     */
    @Throws(IOException::class)
    fun printData(
        pageWidth: Int,
        pageHeight: Int,
        data: List<BaseModel>,
        sheetExtrasModel: SheetExtrasModel,
        other: Any?
    )

}
