/*
 * Lists selectable complaint labels and restyles each row whenever the shared selectedData
 * LiveData changes. Every bound row keeps its own Observer in itemView.tag, and convert swaps it
 * for the new item. The attach-state listener registers that observer with observeForever while
 * the row is on screen and removes it once the row is detached, so off-screen rows hold no
 * subscription.
 */
package cn.obvatra.zhongtong.module.complaint.ui.adapter

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import cn.obvatra.zhongtong.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 提交投诉适配器
 */
class ComplaintCreateAdapter<T>(
        val selectedData: LiveData<T>
) :
        BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_complaint_create) {

    /**
     * A recycled holder still carries the observer of its previous item, which would keep styling
     * the row against the old label, so that observer is dropped before the new one is stored.
     */
    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.label, "$item")
        // 先移除之前的监听，如果没有先不动作
        (holder.itemView.tag as? Observer<T>)?.let { oldObserver ->
            selectedData.removeObserver(oldObserver)
        }
        // 更新view状态
        val observer = Observer<T> { mSelectedData ->
            updateLabelState(item, holder, this, mSelectedData)
        }
        // 添加新的监听
        if (ViewCompat.isAttachedToWindow(holder.itemView)) {
            // Subscribes here only when the row is already attached; otherwise the attach listener
            // does it later. LiveData sends a newly added observer its current value when it has
            // one, which paints the row at once.
            selectedData.observeForever(observer)
        }
        // 监听保存到view
        holder.itemView.tag = observer
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                (v.tag as? Observer<T>)?.let { selectedData.observeForever(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                (v.tag as? Observer<T>)?.let { selectedData.removeObserver(it) }
            }
        })
    }

    /**
     * 更新标签状态
     * @param data label
     * @param selectedData 选定的label
     */
    private fun updateLabelState(data: T, holder: BaseViewHolder, adapter: ComplaintCreateAdapter<T>, selectedData: T) {
        // Selection is decided by equality between this item and the current value, so items that
        // compare equal would all show as selected.
        if (selectedData == data) {
            // 选中
            holder.setBackgroundResource(R.id.label, R.drawable.bg_label_selected_complaint)
            holder.setTextColor(R.id.label, Color.WHITE)
        } else {
            // 未选中
            holder.setBackgroundResource(R.id.label, R.drawable.bg_label_unselected_complaint)
            holder.setTextColor(R.id.label, ContextCompat.getColor(adapter.context, R.color.gray))
        }
    }
}
