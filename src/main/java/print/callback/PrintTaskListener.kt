/*
 * Callbacks tracking a print task by its ParseInfo, plus free-text messages and errors given only
 * as strings.
 */
package print.callback

import com.brivitro.print.transmit.bean.ParseInfo

interface PrintTaskListener {

    fun onTaskStarted(parseInfo: ParseInfo)

    fun onTaskFinished(parseInfo: ParseInfo)

    fun onTaskMessage(message: String)

    fun onTaskFailed(parseInfo: ParseInfo, exception: Exception)

    fun onTaskError(message: String)

    fun onTaskCancelled(parseInfo: ParseInfo)

}
