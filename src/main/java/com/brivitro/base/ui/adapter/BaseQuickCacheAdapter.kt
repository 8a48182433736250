/*
 * Adapter base whose default view holders wrap the view that a.b returns for the parent and the
 * layout resource given to the constructor.
 */
package com.brivitro.base.ui.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.cacheview.f.a

abstract class BaseQuickCacheAdapter<T, H : BaseViewHolder>(private val layoutResId: Int) :
    BaseQuickAdapter<T, H>(layoutResId) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): H {
        // 通过 cacheview 获取条目视图
        a.b(parent, layoutResId).apply {
            // This return leaves onCreateDefViewHolder from inside the apply block.
            return createBaseViewHolder(this)
        }
    }
}
