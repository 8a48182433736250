/*
 * Single-method callback, usable as a lambda, receiving updated PrinterResult details.
 */
package print.callback

import com.brivitro.print.transmit.bean.PrinterResult

fun interface ResultListener {

    fun onPrintTaskUpdated(printDetails: PrinterResult)

}
