/*
 * Filters lists of sheets down to those whose data is a SheetModel. Each surviving SheetList is
 * rebuilt with the same identifier, and lists left empty are dropped.
 */
package com.brivitro.print.transmit.bean

import com.brivitro.print.core.models.SheetModel
import com.brivitro.print.transmit.sealed.SheetFilterStrategy

fun List<SheetList>.filter(strategy: SheetFilterStrategy): List<SheetList> {
    val filterSheets =  mutableListOf<SheetList>()
    // Any other strategy leaves filterSheets empty, so an empty list is returned.
    when (strategy) {
        // Sheets that are not SheetModel are dropped silently.
        SheetFilterStrategy.ModelSheets -> forEach {
            collectModelSheets(it, filterSheets)
        }
        // Throws on the first list holding any sheet that is not a SheetModel, naming that data's
        // class, so nothing is returned.
        SheetFilterStrategy.Strict -> forEach { list ->
            val filter = list.sheets.filter { !it.data.isSheetModel() }
            if (filter.isNotEmpty()) throw IllegalArgumentException("Sheet 'data' currently only supports 'SheetModel' types,The actual 'data' type is："+filter[0].data.javaClass.simpleName)
            collectModelSheets(list, filterSheets)
        }
        else -> {

        }
    }
    return filterSheets
}

private fun collectModelSheets(sheetList: SheetList, list: MutableList<SheetList>) {
    val filter = sheetList.sheets.filter { it.data.isSheetModel() }
    if (filter.isNotEmpty()) list.add(SheetList(sheetList.identifier, filter))
}

private fun Any.isSheetModel() = this is SheetModel
