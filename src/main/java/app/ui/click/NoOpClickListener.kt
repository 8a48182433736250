/*
 * A do-nothing listener for view clicks, long clicks, and adapter item and child clicks, so
 * subclasses override only the callbacks they need.
 */
package app.ui.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 空实现的点击事件监听器
 */
open class NoOpClickListener : View.OnClickListener, View.OnLongClickListener,
    OnItemClickListener, OnItemChildClickListener {

    override fun onClick(v: View) = Unit

    /**
     * Returning false leaves the long click unconsumed, so Android continues its normal handling.
     */
    override fun onLongClick(v: View): Boolean {
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
