/*
 * Converts a console layout into a printer SheetModel. Each non-null element gets empty strings
 * for blank data and image source and has its geometry multiplied by 8, then visible elements and
 * an active watermark become models. Image models are moved ahead of the others, and the page size
 * is multiplied by 8, less a bottom padding.
 */
package com.brivitro.print.console.model.cpcl

import com.brivitro.print.console.PrintConsole
import com.brivitro.print.core.models.BaseModel
import com.brivitro.print.core.models.ImageModel
import com.brivitro.print.core.models.SheetModel
import kotlin.math.roundToInt

/**
 * Multiplies element and watermark positions and sizes by 8 in place, so calling this twice on the
 * same model scales them twice.
 */
fun ConsoleModel.toSheetModel(): SheetModel {

    val models = mutableListOf<BaseModel>()

    printElementList.filterNotNull().forEach { data ->
        if (data.data.isNullOrBlank()) data.data = ""
        if (data.srcImg.isNullOrBlank()) data.srcImg = ""
        data.x *= 8.0
        data.y *= 8.0
        data.width *= 8.0
        data.height *= 8.0

        // Hidden elements are still scaled before being skipped.
        if (!data.layerDisplay) return@forEach
        models.addAll(data.toBaseModel(pageWidth, pageHeight))
    }
    // Only the watermark position is scaled here, not its size, and an inactive watermark is left
    // untouched.
    watermark?.takeIf { it.active }?.apply {
        x *= 8.0
        y *= 8.0
    }?.let {
        val drawResult = it.toBaseModel(pageWidth, pageHeight)
        models.add(drawResult)
    }
    // image models go to the end of the list
    if(models.size > 1){
        // Descending compare on "is ImageModel" puts images first; sortWith is stable, so other
        // order is kept.
        models.sortWith { o1, o2 -> (o2 is ImageModel).compareTo(o1 is ImageModel) }
    }

    // The padding is rounded and capped at 32 only when pageHeight is under 100: height 75 with
    // padding 40 gives 600 - 32 = 568, while height 150 with padding 40 gives 1200 - 40 = 1160.
    val paddingBottom = PrintConsole.instance.paddingBottom.roundToInt()
    return SheetModel(
        pageWidth*8,
        pageHeight*8 - if(pageHeight < 100 && paddingBottom > 32) 32 else paddingBottom,
        models
    )
}
