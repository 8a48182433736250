/*
 * Data binding adapters for RecyclerView XML attributes: they set the adapter, add a header
 * layout, pause image loading while scrolling, forward item and child clicks, and scroll to a
 * position. The header and click bindings act only when the current adapter is a BaseQuickAdapter,
 * so they depend on the adapter already being set; otherwise they do nothing. The click bindings
 * always install a handler when that adapter is present. That handler forwards to the given
 * listener only if it is non-null.
 */
package com.brivitro.base.ext

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 为RecyclerView绑定adapter
 */
@BindingAdapter("adapter")
fun RecyclerView.bindAdapter(adapter: RecyclerView.Adapter<*>) {
    this.adapter = adapter
}

/**
 * 添加HeaderView
 */
@BindingAdapter("addHeaderView", requireAll = false)
fun RecyclerView.bindAddHeaderView(@LayoutRes layoutRes: Int) {
    // If the adapter is absent or of another type, the layout is never inflated.
    if (adapter is BaseQuickAdapter<*, *>) {
        (adapter as BaseQuickAdapter<*, *>).addHeaderView(context.inflateView(layoutRes))
    }
}

/**
 * 短时间Rv滚动改变，Glide跳过处理
 */
@SuppressLint("CheckResult")
@BindingAdapter("glideScrollEnabled", requireAll = false)
fun RecyclerView.bindGlideScrollEnabled(enabled: Boolean) {
    // Every binding call adds another scroll listener, and earlier ones stay attached.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The enabled value is captured when the binding runs; with false, the listener is
            // still added but ignores all state changes.
            if (enabled) {
                // The idle state resumes Glide requests for this view's context, while dragging or
                // settling pauses them, so images load only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests()
                } else {
                    Glide.with(context).pauseRequests()
                }
            }
        }
    })
}

/**
 * 列表子项的点击事件
 */
@BindingAdapter("onItemChildClick", requireAll = false)
fun RecyclerView.bindOnItemChildClick(listener: OnItemChildClickListener?) {
    // The safe cast returns early when there is no adapter or it is not a BaseQuickAdapter.
    val quickAdapter = adapter as? BaseQuickAdapter<*, *> ?: return
    quickAdapter.setOnItemChildClickListener { adapter, view, position ->
        dispatchItemChildClick(listener, adapter, view, position)
    }
}

/**
 * 发送点击事件
 */
private fun dispatchItemChildClick(
    listener: OnItemChildClickListener?, adapter: BaseQuickAdapter<*, *>,
    view: View, position: Int
) {
    listener?.onItemChildClick(adapter, view, position)
}


/**
 * 列表的点击事件
 */
@BindingAdapter("onItemClick", requireAll = false)
fun RecyclerView.bindOnItemClick(listener: OnItemClickListener?) {
    val quickAdapter = adapter as? BaseQuickAdapter<*, *> ?: return
    quickAdapter.setOnItemClickListener { adapter, view, position ->
        dispatchItemClick(
            listener,
            adapter,
            view,
            position
        )
    }
}

/**
 * 发送点击事件
 */
private fun dispatchItemClick(
    listener: OnItemClickListener?, adapter: BaseQuickAdapter<*, *>,
    view: View, position: Int
) {
    listener?.onItemClick(adapter, view, position)
}


/**
 * 滚动到指定位置
 */
@BindingAdapter("scrollToPosition", requireAll = false)
fun RecyclerView.bindScrollToPosition(position: Int) {
    scrollToPosition(position)
}
