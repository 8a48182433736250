/*
 * Print status callbacks: text messages, a success message, or a PrintException on failure.
 */
package print.status

import com.brivitro.print.transmit.exception.PrintException

interface PrintStatusListener{

    fun onMessage(message:String)

    fun onPrintError(exception: PrintException)

    fun onPrintSuccess(message:String)
}
