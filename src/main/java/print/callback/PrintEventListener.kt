/*
 * Callbacks a print flow reports through: the data prepared to send, print errors, print
 * successes, text messages and the final completion result.
 */
package print.callback

import com.brivitro.print.transmit.bean.print.PrintSuccess
import com.brivitro.print.transmit.exception.PrintException
import print.bean.PrintComplete
import print.bean.PrintSend

interface PrintEventListener {

    fun onPrepared(data: PrintSend)

    fun onPrintError(exception: PrintException)

    fun onPrintSuccess(success: PrintSuccess)

    fun onEventMessage(message: String)

    fun onResult(completeData: PrintComplete)
}
