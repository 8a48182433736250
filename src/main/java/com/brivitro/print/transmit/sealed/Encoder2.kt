package com.brivitro.print.transmit.sealed

/**
 * Which sheets are queued: ModelSheets keeps the SheetModel sheets, Strict rejects a list holding any
 * other. The default keeps the SheetModel sheets.
 */
sealed class Encoder2 {
    object ModelSheets : Encoder2()
    object Strict : Encoder2()

    companion object {
        val Default: Encoder2 = ModelSheets
    }
}
