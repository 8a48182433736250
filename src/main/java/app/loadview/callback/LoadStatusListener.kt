/*
 * Callback handed a LoadStatus; as a fun interface it accepts a lambda.
 */
package app.loadview.callback

import com.brivitro.loadview.LoadStatus

fun interface LoadStatusListener {
    fun onStatusChanged(loadStatus: LoadStatus)
}
