/*
 * Prints whatever map the shared reference holds at the moment the task runs, by passing it to
 * printer.runPrinting.
 */
package com.brivitro.print.transmit.printer

import com.brivitro.print.transmit.bean.PrintSheet
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

class MapUpdateTask(
    private val map: Ref.ObjectRef<LinkedHashMap<*, *>>,
    private val printer: BluetoothCpclPrinter
) : Runnable {
    override fun run() {
        // The cast is unchecked, so wrong entry types show up later, not here.
        @Suppress("UNCHECKED_CAST")
        printer.runPrinting(map.element as Map<Any, CopyOnWriteArrayList<PrintSheet>>)
    }
}
