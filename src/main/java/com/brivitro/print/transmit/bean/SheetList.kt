/*
 * Groups sheets under one identifier of any type.
 */
package com.brivitro.print.transmit.bean

data class SheetList(
        val identifier: Any,
        val sheets: List<Sheet>
)
