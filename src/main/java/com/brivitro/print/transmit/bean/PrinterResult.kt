/*
 * Carries a printer id, an identifier of any type and per-Printer results.
 */
package com.brivitro.print.transmit.bean

import com.brivitro.print.core.printer.Printer

data class PrinterResult(
    val printerId: String,
    val identifier: Any,
    val result: Map<Printer, Any>
)
