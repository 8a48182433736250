/*
 * Fun interface, so a lambda can receive the status and clicked view.
 */
package app.loadview.callback

import android.view.View
import com.brivitro.loadview.LoadStatus

/**
 * 状态 view 点击事件 callback
 */
fun interface LoadViewClickListener {
    fun onLoadViewClick(loadStatus: LoadStatus, view: View)
}
