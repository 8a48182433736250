/*
 * Batch printing callbacks: success and completion each carry a message with PrintDataInfo, and
 * errors carry a PrintException.
 */
package print.status

import com.brivitro.print.transmit.bean.PrintDataInfo
import com.brivitro.print.transmit.exception.PrintException

interface BatchPrintListener{

    fun  onBatchSuccess(message:String,printSuccess: PrintDataInfo)

    fun  onBatchComplete(message:String,printComplete: PrintDataInfo)

    fun onBatchError(exception: PrintException)
}
