/*
 * Adapts BaseQuickAdapter to data-binding rows: each row's holder carries its binding, and convert
 * puts the item into the layout variable the subclass names.
 */
package com.brivitro.base.ui.adapter

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ui.adapter.hoder.BaseSingleViewHolder

/**
 * 描述：databind+单个布局Adapter
 */
abstract class BaseBindSingleAdapter<DB : ViewDataBinding, T>(@LayoutRes layoutResId: Int) : BaseQuickAdapter<T, BaseSingleViewHolder<DB>>(
        layoutResId) {
    override fun convert(helper: BaseSingleViewHolder<DB>, item: T) {
        val bind = helper.binding
        if (bind != null) {
            bind.setVariable(getVariableId(), item)
            // Applies the item now rather than on the next frame, so recycled rows never show the
            // previous item's data.
            bind.executePendingBindings()
        }
    }

    protected abstract fun getVariableId(): Int
}
