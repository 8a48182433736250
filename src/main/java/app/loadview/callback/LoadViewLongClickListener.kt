/*
 * Lambda-compatible long-press callback whose Boolean return mirrors Android's
 * View.OnLongClickListener.
 */
package app.loadview.callback

import android.view.View
import com.brivitro.loadview.LoadStatus

/**
 * 状态 view 长按事件 callback
 */
fun interface LoadViewLongClickListener {
    fun onLoadViewLongClick(loadStatus: LoadStatus, view: View): Boolean
}
