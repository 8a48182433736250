/*
 * Gives each row holder the data binding attached to its view, created once when the holder is
 * built and exposed to Java as getDataBinding.
 */
package com.brivitro.base.ui.adapter.hoder

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaseSingleViewHolder<DB : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    @SuppressLint("RestrictedApi")
    @get:JvmName("getDataBinding")
    val binding: DB? = DataBindingUtil.bind(view)
}
