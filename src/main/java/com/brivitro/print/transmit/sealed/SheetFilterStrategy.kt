/*
 * Default refers to the ModelSheets object itself, so a when over the sealed class sees it as
 * ModelSheets; neither strategy carries state.
 */
package com.brivitro.print.transmit.sealed

/**
 * Which sheets are queued: ModelSheets keeps the SheetModel sheets, Strict rejects a list holding any
 * other. The default keeps the SheetModel sheets.
 */
sealed class SheetFilterStrategy {
    object ModelSheets : SheetFilterStrategy()
    object Strict : SheetFilterStrategy()

    companion object {
        val Default: SheetFilterStrategy = ModelSheets
    }
}
