/*
 * Ties BaseQuickAdapter to plain BaseViewHolder; subclasses give only the item type and the
 * layout.
 */
package com.brivitro.base.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseSingleAdapter<T>(layoutResId: Int) :
        BaseQuickAdapter<T, BaseViewHolder>(layoutResId)
